/*
 * Fans each event out to every registered EventState in order of registration. Each state decides
 * through its own isValidEvent whether the event applies.
 */
package com.bluetooth.handmic;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import com.dalvelio.ptt.util.Logger;

public class EventDispatcher {
	Logger logger = Logger.getLogger(EventDispatcher.class);
	private List handlers;
	
	protected List getHandlers() {
		return handlers;
	}
		
	protected void addHandler(EventState s) {
		handlers.add(s);
	}
	
	public EventDispatcher() {
		// This is a raw list, but addHandler accepts only EventState, so the cast in onEvent
		// holds.
		this.handlers = new ArrayList();
	}

	public void onEvent(Object event) {
		Iterator i  = this.handlers.iterator();
		while(i.hasNext()) {
			EventState s = (EventState) i.next();
			s.onEvent(event);
		}		
	}

}
