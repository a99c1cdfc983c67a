package com.bluetooth.handmic;

class SppConnectedHandler2 extends StateHandler {
	final ScoEventState state3;

	SppConnectedHandler2(ScoEventState state) {
		super(state);
		this.state3 = state;
	}

	@Override
	public void onEvent(Object event) {
		ScoEvent event1 = (ScoEvent) (event);
		state3.dispatcher2.logger.info("sppConnectedEventHandler ScoEvent "
				+ event1.name());
		switch (event1) {
		case SPP_DISCONNECTED:
			state3.dispatcher2.logger.info("setState SCOSTATE_SPP_DISCONNECTED");
			state3.setState(ScoEventState.SCOSTATE_SPP_DISCONNECTED);
			break;
		case PTT_PRESSED:
			// When isUnicode() is false, SCO audio must open before moving to connecting. If
			// opening fails, the state stays put and burstIdle() is called. Otherwise the move
			// happens without opening audio here.
			if(!state3.dispatcher2.controller.isUnicode()) {
				if(true == state3.dispatcher2.controller.getHeadsetManager().openScoAudio()) {
					state3.setState(ScoEventState.SCOSTATE_SCO_CONNECTING);
					state3.dispatcher2.logger.info("setState SCOSTATE_SCO_CONNECTING");
				} else {
					state3.dispatcher2.controller.burstIdle();
				}
			} else {
				state3.setState(ScoEventState.SCOSTATE_SCO_CONNECTING);
				state3.dispatcher2.logger.info("setState SCOSTATE_SCO_CONNECTING");
			}
			break;
		default:
			break;
		}
	}

}
