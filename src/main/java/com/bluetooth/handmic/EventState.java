/*
 * Base for an int-driven state machine. onEvent first lets the subclass reject the event through
 * isValidEvent, then looks up the StateHandler registered for the current state and passes the
 * event to it. A rejected event, or a state with no handler, only logs a warning through the
 * dispatcher's logger.
 */
package com.bluetooth.handmic;

import java.util.HashMap;

public abstract class EventState {
   private  String name;
   final EventDispatcher dispatcher;
   private  int state;
   private  HashMap handlers;
   
   protected abstract boolean isValidEvent(Object event);
   
   public EventState(EventDispatcher dispatcher, String name) {
	   // This default is overwritten by the name argument at the end of the constructor.
	   this.name = EventState.class.getName();
	   this.dispatcher = dispatcher;
	   this.state = 0;
	   this.handlers = new HashMap();
	   this.name = name;
   }
	
   StateHandler getHandler(int state) {
		return (StateHandler) handlers.get(Integer.valueOf(state));
   }
		
   public void putHandler(int state, StateHandler handler) {
	   // A later put for the same state replaces the earlier handler.
	   handlers.put(Integer.valueOf(state), handler);
   }
	    
   public int getState() {
	   return this.state;
   }
	    
   public void setState(int state) {
	   this.state = state;
   }

   public final void onEvent(Object event) {
	   if(isValidEvent(event)) {
		   StateHandler handler = getHandler(this.state);
		   if(handler != null) {
			   handler.onEvent(event);
		   }else {
			   dispatcher.logger.warn("onEvent state " + this.state + " invalid");	
		   }
	   }else {
		   dispatcher.logger.warn("onEvent event is invalid");
	   }
   }
   
}
