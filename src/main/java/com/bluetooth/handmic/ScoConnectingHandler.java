/*
 * Handles events while SCO is being set up. SCO_CONNECTED moves to SCOSTATE_SCO_CONNECTED and
 * calls requestPtt and then scoConnected. SCO loss, BURST_IDLE and BURST_LISTEN fall back to
 * SCOSTATE_SPP_CONNECTED and call burstIdle, and SCO loss first calls scoDisconnected. PTT release
 * returns to SCOSTATE_SPP_CONNECTED with no controller call.
 */
package com.bluetooth.handmic;

class ScoConnectingHandler extends StateHandler {
		final ScoEventState scoState;

		ScoConnectingHandler(ScoEventState state) {
			super(state);
			this.scoState = state;
		}
		
		@Override
		public void onEvent(Object event) {
			ScoEvent scoEvent = (ScoEvent)event;
			scoState.scoDispatcher.logger.info("scoConnectingEventHandler ScoEvent " + scoEvent.name());
			switch (scoEvent) {
			case SPP_DISCONNECTED:
				scoState.scoDispatcher.logger.info("setState SCOSTATE_SPP_DISCONNECTED");
				scoState.setState(ScoEventState.SCOSTATE_SPP_DISCONNECTED);
				break;
			case PTT_RELEASE:
				scoState.scoDispatcher.logger.info("setState SCOSTATE_SPP_CONNECTED");
				scoState.setState(ScoEventState.SCOSTATE_SPP_CONNECTED);
				break;
			case SCO_DISCONNECTED:
				scoState.scoDispatcher.controller.scoDisconnected();
				 // Notice no break here
			case BURST_IDLE:
			case BURST_LISTEN:    
				scoState.scoDispatcher.logger.info("setState SCOSTATE_SPP_CONNECTED");
				scoState.setState(ScoEventState.SCOSTATE_SPP_CONNECTED);
				scoState.scoDispatcher.controller.burstIdle();
				break;
			case SCO_CONNECTED:
				scoState.scoDispatcher.logger.info("setState SCOSTATE_SCO_CONNECTED");
				scoState.setState(ScoEventState.SCOSTATE_SCO_CONNECTED);
				scoState.scoDispatcher.controller.requestPtt();
				scoState.scoDispatcher.controller.scoConnected();
				break;   
			default:
				break;
			}
		}

	}
