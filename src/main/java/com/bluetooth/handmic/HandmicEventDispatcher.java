/*
 * Dispatcher that holds the BtCore controller and registers one SppStateMachine at construction,
 * so every event it dispatches reaches that machine.
 */
package com.bluetooth.handmic;

import com.dalvelio.ptt.util.Logger;

public class HandmicEventDispatcher extends EventDispatcher {
	Logger logger = Logger.getLogger(HandmicEventDispatcher.class);
	BtCore controller = null;
	
	int reconnectCount = 0;
	
	public HandmicEventDispatcher(BtCore controller) {
		this.controller = controller;
		this.addHandler(new SppStateMachine(this, SppStateMachine.class.getName()));
	}
}
