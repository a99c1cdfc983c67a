/*
 * Dispatcher that owns one ScoEventState and the BtCore controller that its handlers call.
 * isScoActive is true while that machine is in the SCO connecting or connected state. It is false
 * in either SPP state, or if no ScoEventState is registered.
 */
package com.bluetooth.handmic;

import java.util.Iterator;
import com.dalvelio.ptt.util.Logger;

public class ScoStateDispatcher extends EventDispatcher {
	Logger logger = Logger.getLogger(ScoStateDispatcher.class);
	BtCore controller = null;
	
	public ScoStateDispatcher(BtCore controller) {
		super();
		this.controller = controller;
		this.addHandler(new ScoEventState(this, ScoEventState.class.getName()));
	}

  	private ScoEventState getScoState() {
		// Linear search that returns the first ScoEventState it finds.
		Iterator i  = this.getHandlers().iterator();
		while(i.hasNext()) {
			EventState s = (EventState) i.next();
			if(s instanceof ScoEventState) {
				return (ScoEventState)s;
			}	
		}
		return null;
	}
  	
	public  boolean isScoActive() {
		ScoEventState state = getScoState();
		return (state != null) && ((ScoEventState.SCOSTATE_SCO_CONNECTED == state.getState()) ||
						(ScoEventState.SCOSTATE_SCO_CONNECTING == state.getState()));
	}
}
