/*
 * Handles events in state 1, Bluetooth off. BT_ON clears the reconnect count and moves to state 2.
 * BT_CONNECTED clears it and lets connectSpp choose the next state, and stop moves to state 0.
 */
package com.bluetooth.handmic;

class BtOffHandler extends StateHandler {
    final SppStateMachine stateMachine;

    BtOffHandler(SppStateMachine stateMachine) {
        super(stateMachine);
        this.stateMachine = stateMachine;
    }

    @Override
    public void onEvent(Object event) {
        HandmicEvent sppEvent = (HandmicEvent) event;
        stateMachine.host.logger.debug("btOffEventHandler sppEvent " + sppEvent.name());
        switch (sppEvent) {
            case HANDMIC_STOP:
                stateMachine.setState(0);
                break;
            case BT_ON:
                stateMachine.host.reconnectCount = 0;
                stateMachine.setState(2);
                break;
            case BT_CONNECTED:
                stateMachine.host.reconnectCount = 0;
                stateMachine.connectSpp();
                break;
            default:
                break;
        }
    }
}
