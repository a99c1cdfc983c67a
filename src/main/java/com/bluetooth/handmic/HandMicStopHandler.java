/*
 * Idle state 0, which reacts only to HANDMIC_START. It clears the reconnect count, asks for a
 * bonded device connection, then calls connectSpp, which moves to state 1, 2 or 4 depending on the
 * current adapter and headset status.
 */
package com.bluetooth.handmic;

class HandMicStopHandler extends StateHandler {
    final SppStateMachine stateMachine;

    HandMicStopHandler(SppStateMachine stateMachine) {
        super(stateMachine);
        this.stateMachine = stateMachine;
    }

    @Override
    public void onEvent(Object event) {
        HandmicEvent sppEvent = (HandmicEvent) event;
        stateMachine.host.logger.debug("handMicStopEventHandler sppEvent " + sppEvent.name());
        switch (sppEvent) {
            case HANDMIC_START:
                stateMachine.host.reconnectCount = 0;
                stateMachine.host.controller.getHeadsetManager().connectBondedDevice();
                stateMachine.connectSpp();
                break;
            default:
                break;
        }
    }
}
