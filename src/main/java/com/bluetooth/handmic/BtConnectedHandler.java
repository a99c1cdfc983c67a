/*
 * Handles events in state 3, where the headset is connected but no SPP link is being opened. Stop,
 * Bluetooth off and disconnect move to states 0, 1 and 2.
 */
package com.bluetooth.handmic;

class BtConnectedHandler extends StateHandler {
    final SppStateMachine stateMachine;

    BtConnectedHandler(SppStateMachine stateMachine) {
        super(stateMachine);
        this.stateMachine = stateMachine;
    }

    @Override
    public void onEvent(Object event) {
        HandmicEvent sppEvent = (HandmicEvent) event;
        stateMachine.host.logger.debug("btConnectedEventHandler sppEvent " + sppEvent.name());
        switch (sppEvent) {
            case HANDMIC_STOP:
                stateMachine.setState(0);
                break;
            case BT_OFF:
                stateMachine.setState(1);
                break;
            case BT_DISCONNECTED:
                stateMachine.setState(2);
                break;
            case TIMER:
                stateMachine.host.reconnectCount++;
                // Example: from 0, the first TIMER makes the count 1 and retries through
                // connectSpp, and the second makes it 2 and restarts the adapter. Nothing here
                // clears the count, so each later TIMER restarts the adapter again.
                if (stateMachine.host.reconnectCount >= 2) {
                    stateMachine.host.logger.error("handMicStartEventHandler reconnect time is limit");
                    stateMachine.host.controller.getHeadsetManager().restartBluetoothAdapter();
                } else {
                    stateMachine.connectSpp();
                }
                break;
            default:
                break;
        }
    }
}
