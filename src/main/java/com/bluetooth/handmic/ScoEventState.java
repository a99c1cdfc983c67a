/*
 * SCO state machine with four int states, each bound to its own StateHandler in the constructor.
 * The handlers move the machine between states by calling setState. It starts in
 * SCOSTATE_SPP_DISCONNECTED, the 0 that EventState sets.
 */
package com.bluetooth.handmic;

class ScoEventState extends EventState  {
	final ScoStateDispatcher scoDispatcher;
    static final int SCOSTATE_SPP_DISCONNECTED = 0;
    static final int SCOSTATE_SPP_CONNECTED = 1;
    static final int SCOSTATE_SCO_CONNECTING = 2;
    static final int SCOSTATE_SCO_CONNECTED = 3;
    
	/**
	 * These initializers run after super() and before the constructor body, so the handlers
	 * already exist when putHandler registers them.
	 */
	private StateHandler sppDisconnectedHandler = new SppDisconnectedHandler(this);
	private StateHandler sppConnectedHandler = new ScoSppConnectedHandler(this);
	private StateHandler scoConnectingHandler = new ScoConnectingHandler(this);
	private StateHandler scoConnectedHandler = new ScoConnectedHandler(this);
	
	@Override
	protected boolean isValidEvent(Object event) {
		// Only ScoEvent values pass, which is why every handler can cast the event to ScoEvent.
		if(event instanceof ScoEvent) {
			return true;
		}else {
			return false;
		}
	}
	
	public ScoEventState(ScoStateDispatcher dispatcher, String name) {
		super(dispatcher, name);
		this.scoDispatcher = dispatcher;
		this.putHandler(ScoEventState.SCOSTATE_SPP_DISCONNECTED, sppDisconnectedHandler);
		this.putHandler(ScoEventState.SCOSTATE_SPP_CONNECTED, sppConnectedHandler);
		this.putHandler(ScoEventState.SCOSTATE_SCO_CONNECTING, scoConnectingHandler);
		this.putHandler(ScoEventState.SCOSTATE_SCO_CONNECTED, scoConnectedHandler);
	}
}
