/*
 * Base for per-state handlers, each tied to the EventState it serves. Subclasses implement
 * onEvent.
 */
package com.bluetooth.handmic;

public abstract class StateHandler {
	final EventState state;
	public abstract void onEvent(Object event);

	public StateHandler(EventState state) {
		this.state = state;
	}

}
