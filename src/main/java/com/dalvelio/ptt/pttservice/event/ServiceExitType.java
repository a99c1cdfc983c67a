package com.dalvelio.ptt.pttservice.event;

/**
 * Asks for or reports the end of the service
 */
public enum ServiceExitType {
    EXIT,
    SCHEDULE_RESTART,
    PTTSERVICE_HAS_EXIT
}
