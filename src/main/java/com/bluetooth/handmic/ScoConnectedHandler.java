/*
 * Handles events while SCO is connected. PTT release and SCO loss both return to
 * SCOSTATE_SPP_CONNECTED and call scoDisconnected on the controller, and SCO loss also calls
 * burstIdle. SPP loss only moves to SCOSTATE_SPP_DISCONNECTED, with no controller call. Every
 * other event is ignored.
 */
package com.bluetooth.handmic;

class ScoConnectedHandler extends StateHandler {
		final ScoEventState scoState;

		ScoConnectedHandler(ScoEventState state) {
			super(state);
			this.scoState = state;
		}
		
		@Override
		public void onEvent(Object event) {
			// The cast holds because ScoEventState.isValidEvent passes only ScoEvent values.
			ScoEvent scoEvent = (ScoEvent)event;
			scoState.scoDispatcher.logger.info("scoConnectedEventHandler ScoEvent " + scoEvent.name());
			switch (scoEvent) {
			case SPP_DISCONNECTED:
				scoState.scoDispatcher.logger.info("setState SCOSTATE_SPP_DISCONNECTED");
				scoState.setState(ScoEventState.SCOSTATE_SPP_DISCONNECTED);
				break;
			case PTT_RELEASE:
				scoState.scoDispatcher.logger.info("setState SCOSTATE_SPP_CONNECTED");
				scoState.setState(ScoEventState.SCOSTATE_SPP_CONNECTED);
				scoState.scoDispatcher.controller.scoDisconnected();
				break;
			case SCO_DISCONNECTED:
				scoState.scoDispatcher.controller.scoDisconnected();
				scoState.scoDispatcher.logger.info("setState SCOSTATE_SPP_CONNECTED");
				scoState.setState(ScoEventState.SCOSTATE_SPP_CONNECTED);
				scoState.scoDispatcher.controller.burstIdle();
				break;   
			default:
				break;
			}
		}

	}
