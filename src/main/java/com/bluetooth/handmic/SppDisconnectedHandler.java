/*
 * Handler for the SPP-disconnected state. Only SPP_CONNECTED moves the machine on, to
 * SCOSTATE_SPP_CONNECTED, with no controller call. Every other event, including PTT and SCO
 * events, is ignored.
 */
package com.bluetooth.handmic;

class SppDisconnectedHandler extends StateHandler {
		final ScoEventState scoState;

		SppDisconnectedHandler(ScoEventState state) {
			super(state);
			this.scoState = state;
		}
		
		@Override
		public void onEvent(Object event) {
			ScoEvent scoEvent = (ScoEvent)event;
			scoState.scoDispatcher.logger.info("sppDisconnectedEventHandler ScoEvent " + scoEvent.name());
			switch (scoEvent) {
			case SPP_CONNECTED:
				scoState.scoDispatcher.logger.info("setState SCOSTATE_SPP_CONNECTED");
				scoState.setState(ScoEventState.SCOSTATE_SPP_CONNECTED);
				break;   
			default:
				break;
			}
		}

	}
