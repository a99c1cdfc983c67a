/*
 * Event kinds for start and stop, a timer, Bluetooth adapter and connection changes, and SPP link
 * changes.
 */
package com.bluetooth.handmic;

public enum HandmicEvent {
	NONE,
	HANDMIC_START,
	HANDMIC_STOP,
	TIMER,
	BT_SCAN,
	BT_ON,
	BT_OFF,
	BT_EXCEPTION,
	BT_CONNECTED,
	BT_DISCONNECTED,
	SPP_CONNECTED,
	SPP_DISCONNECTED;
}
