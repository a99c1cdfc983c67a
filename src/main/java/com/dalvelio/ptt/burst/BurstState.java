/*
 * Burst states: no burst, the local user holds the floor, or another talker's voice is playing.
 */
package com.dalvelio.ptt.burst;

public enum BurstState {
	IDLE,
	TALK,
	LISTEN
}
