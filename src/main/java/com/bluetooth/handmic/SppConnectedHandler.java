/*
 * Handles events in state 5, where the SPP link is up. Stop and Bluetooth loss close the link
 * through disconnectSpp and tell the controller. An SPP drop or Bluetooth exception tells the
 * controller and reconnects at once, without raising the reconnect count.
 */
package com.bluetooth.handmic;

class SppConnectedHandler extends StateHandler {
    final SppStateMachine stateMachine;

    SppConnectedHandler(SppStateMachine stateMachine) {
        super(stateMachine);
        this.stateMachine = stateMachine;
    }

    @Override
    public void onEvent(Object event) {
        HandmicEvent sppEvent = (HandmicEvent) event;
        stateMachine.host.logger.debug("sppConnectedEventHandler sppEvent " + sppEvent.name());
        switch (sppEvent) {
            case HANDMIC_STOP:
                stateMachine.disconnectSpp();
                stateMachine.host.controller.sppDisconnected();
                // disconnectSpp has already chosen a state from the live status; this overrides it
                // with 0, so stop always ends idle.
                stateMachine.setState(0);
                break;
            case BT_OFF:
            case BT_DISCONNECTED:
                stateMachine.disconnectSpp();
                stateMachine.host.controller.sppDisconnected();
                break;
            case SPP_DISCONNECTED:
            case BT_EXCEPTION:
                stateMachine.host.controller.sppDisconnected();
                stateMachine.connectSpp();
                break;
            default:
                break;
        }
    }
}
