/*
 * Inputs to the SCO state machine: changes in the SPP link, the PTT button, burst idle or listen,
 * and the SCO link.
 */
package com.bluetooth.handmic;

public enum ScoEvent {
	NONE,
	SPP_DISCONNECTED,
	SPP_CONNECTED,
	PTT_PRESSED,
	PTT_RELEASE,
	BURST_IDLE,
	BURST_LISTEN,
	SCO_CONNECTING,
	SCO_CONNECTED,
	SCO_DISCONNECTED;
}
