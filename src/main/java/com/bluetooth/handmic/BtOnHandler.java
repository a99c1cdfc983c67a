/*
 * Handles events in state 2, Bluetooth on with no usable headset link. BT_SCAN asks the headset
 * manager to connect a bonded device without changing state. BT_CONNECTED clears the reconnect
 * count and hands over to connectSpp, and stop or Bluetooth off move to 0 or 1.
 */
package com.bluetooth.handmic;

class BtOnHandler extends StateHandler {
    final SppStateMachine stateMachine;

    BtOnHandler(SppStateMachine stateMachine) {
        super(stateMachine);
        this.stateMachine = stateMachine;
    }

    @Override
    public void onEvent(Object event) {
        HandmicEvent sppEvent = (HandmicEvent) event;
        stateMachine.host.logger.debug("btOnEventHandler sppEvent " + sppEvent.name());
        switch (sppEvent) {
            case HANDMIC_STOP:
                stateMachine.setState(0);
                break;
            case BT_OFF:
                stateMachine.setState(1);
                break;
            case BT_SCAN:
                stateMachine.host.controller.getHeadsetManager().connectBondedDevice();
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
