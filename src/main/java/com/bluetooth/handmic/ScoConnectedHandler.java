package com.bluetooth.handmic;

class ScoConnectedHandler extends StateHandler {
		final ScoEventState state5;

		ScoConnectedHandler(ScoEventState state) {
			super(state);
			this.state5 = state;
		}
		
		@Override
		public void onEvent(Object event) {
			ScoEvent event1 = (ScoEvent)event;
			state5.dispatcher2.logger.info("scoConnectedEventHandler ScoEvent " + event1.name());
			switch (event1) {
			// Losing SPP drops straight to state 0 without notifying the controller.
			case SPP_DISCONNECTED:
				state5.dispatcher2.logger.info("setState SCOSTATE_SPP_DISCONNECTED");
				state5.setState(ScoEventState.SCOSTATE_SPP_DISCONNECTED);
				break;
			case PTT_RELEASE:
				state5.dispatcher2.logger.info("setState SCOSTATE_SPP_CONNECTED");
				state5.setState(ScoEventState.SCOSTATE_SPP_CONNECTED);
				// A PTT release reports scoDisconnected() but, unlike a lost SCO link below, does
				// not call burstIdle().
				state5.dispatcher2.controller.scoDisconnected();
				break;
			case SCO_DISCONNECTED:
				state5.dispatcher2.controller.scoDisconnected();
				state5.dispatcher2.logger.info("setState SCOSTATE_SPP_CONNECTED");
				state5.setState(ScoEventState.SCOSTATE_SPP_CONNECTED);
				state5.dispatcher2.controller.burstIdle();
				break;   
			default:
				break;
			}
		}

	}
