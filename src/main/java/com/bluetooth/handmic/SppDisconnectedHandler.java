package com.bluetooth.handmic;

class SppDisconnectedHandler extends StateHandler {
		final ScoEventState state2;

		SppDisconnectedHandler(ScoEventState state) {
			super(state);
			this.state2 = state;
		}
		
		@Override
		public void onEvent(Object event) {
			ScoEvent event1 = (ScoEvent)event;
			state2.dispatcher2.logger.info("sppDisconnectedEventHandler ScoEvent " + event1.name());
			// Only SPP_CONNECTED leaves this state; every other event, including PTT presses, is
			// ignored.
			switch (event1) {
			case SPP_CONNECTED:
				state2.dispatcher2.logger.info("setState SCOSTATE_SPP_CONNECTED");
				state2.setState(ScoEventState.SCOSTATE_SPP_CONNECTED);
				break;   
			default:
				break;
			}
		}

	}
