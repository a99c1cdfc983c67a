/*
 * Handles the events that arrive while SPP is connected. A disconnect moves the state machine to
 * SCOSTATE_SPP_DISCONNECTED. A PTT press moves it to SCOSTATE_SCO_CONNECTING once SCO audio opens.
 * Other events are only logged.
 */
package com.bluetooth.handmic;

class ScoSppConnectedHandler extends StateHandler {
	final ScoEventState scoState;

	ScoSppConnectedHandler(ScoEventState state) {
		super(state);
		this.scoState = state;
	}

	@Override
	public void onEvent(Object event) {
		ScoEvent scoEvent = (ScoEvent) (event);
		scoState.scoDispatcher.logger.info("sppConnectedEventHandler ScoEvent "
				+ scoEvent.name());
		switch (scoEvent) {
		case SPP_DISCONNECTED:
			scoState.scoDispatcher.logger.info("setState SCOSTATE_SPP_DISCONNECTED");
			scoState.setState(ScoEventState.SCOSTATE_SPP_DISCONNECTED);
			break;
		case PTT_PRESSED:
			// When isUnicode() is false, SCO audio must open before the state changes; when it is
			// true, the state moves on without opening SCO audio here.
			if(!scoState.scoDispatcher.controller.isUnicode()) {
				if(true == scoState.scoDispatcher.controller.getHeadsetManager().openScoAudio()) {
					scoState.setState(ScoEventState.SCOSTATE_SCO_CONNECTING);
					scoState.scoDispatcher.logger.info("setState SCOSTATE_SCO_CONNECTING");
				} else {
					// The open failed, so the state stays SPP-connected and the controller's
					// burstIdle is called instead.
					scoState.scoDispatcher.controller.burstIdle();
				}
			} else {
				scoState.setState(ScoEventState.SCOSTATE_SCO_CONNECTING);
				scoState.scoDispatcher.logger.info("setState SCOSTATE_SCO_CONNECTING");
			}
			break;
		default:
			break;
		}
	}

}
