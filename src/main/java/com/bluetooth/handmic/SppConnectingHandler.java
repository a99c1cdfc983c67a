/*
 * Handles events in state 4, while an SPP link is being opened. Stop and Bluetooth loss close it
 * through disconnectSpp, with stop then forcing state 0. A timeout, drop or exception counts one
 * attempt and then either retries or restarts the adapter. SPP_CONNECTED moves to state 5 and then
 * notifies the controller.
 */
package com.bluetooth.handmic;

class SppConnectingHandler extends StateHandler {
    final SppStateMachine stateMachine;

    SppConnectingHandler(SppStateMachine stateMachine) {
        super(stateMachine);
        this.stateMachine = stateMachine;
    }

    @Override
    public void onEvent(Object event) {
        HandmicEvent sppEvent = (HandmicEvent) event;
        stateMachine.host.logger.debug("sppConnectingEventHandler sppEvent " + sppEvent.name());
        switch (sppEvent) {
            case HANDMIC_STOP:
                stateMachine.disconnectSpp();
                stateMachine.setState(0);
                break;
            case BT_OFF:
            case BT_DISCONNECTED:
                stateMachine.disconnectSpp();
                break;
            case TIMER:
            case SPP_DISCONNECTED:
            case BT_EXCEPTION:
                stateMachine.host.reconnectCount++;
                // connectSpp does not clear the count, so two failures in a row reach the limit,
                // for example a TIMER followed by an SPP_DISCONNECTED.
                if (stateMachine.host.reconnectCount >= 2) {
                    stateMachine.host.logger.error("handMicStartEventHandler reconnect time is limit");
                    stateMachine.host.controller.getHeadsetManager().restartBluetoothAdapter();
                } else {
                    stateMachine.connectSpp();
                }
                break;
            case SPP_CONNECTED:
                stateMachine.setState(5);
                stateMachine.host.controller.sppConnected();
                break;
            default:
                break;
        }
    }
}
