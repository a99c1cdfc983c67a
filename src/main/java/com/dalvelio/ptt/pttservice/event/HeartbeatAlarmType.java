/*
 * Names the periodic alarm kinds; the heartbeat is the only one.
 */
package com.dalvelio.ptt.pttservice.event;

/**
 * Periodic alarms
 */
public enum HeartbeatAlarmType {
    ALARM_HEARTBEAT
}
