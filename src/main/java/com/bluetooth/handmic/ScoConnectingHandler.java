package com.bluetooth.handmic;

class ScoConnectingHandler extends StateHandler {
		final ScoEventState state4;

		ScoConnectingHandler(ScoEventState state) {
			super(state);
			this.state4 = state;
		}
		
		@Override
		public void onEvent(Object event) {
			ScoEvent event1 = (ScoEvent)event;
			state4.dispatcher2.logger.info("scoConnectingEventHandler ScoEvent " + event1.name());
			switch (event1) {
			case SPP_DISCONNECTED:
				state4.dispatcher2.logger.info("setState SCOSTATE_SPP_DISCONNECTED");
				state4.setState(ScoEventState.SCOSTATE_SPP_DISCONNECTED);
				break;
			// Releasing PTT before SCO comes up returns to SPP_CONNECTED without calling
			// burstIdle().
			case PTT_RELEASE:
				state4.dispatcher2.logger.info("setState SCOSTATE_SPP_CONNECTED");
				state4.setState(ScoEventState.SCOSTATE_SPP_CONNECTED);
				break;
			case SCO_DISCONNECTED:
				// Falls through so that a lost SCO link also resets the state and calls
				// burstIdle(), after scoDisconnected().
				state4.dispatcher2.controller.scoDisconnected();
				 // Notice no break here
			case BURST_IDLE:
			case BURST_LISTEN:    
				state4.dispatcher2.logger.info("setState SCOSTATE_SPP_CONNECTED");
				state4.setState(ScoEventState.SCOSTATE_SPP_CONNECTED);
				state4.dispatcher2.controller.burstIdle();
				break;
			case SCO_CONNECTED:
				state4.dispatcher2.logger.info("setState SCOSTATE_SCO_CONNECTED");
				// The state is updated before requestPtt() and scoConnected() run.
				state4.setState(ScoEventState.SCOSTATE_SCO_CONNECTED);
				state4.dispatcher2.controller.requestPtt();
				state4.dispatcher2.controller.scoConnected();
				break;   
			default:
				break;
			}
		}

	}
