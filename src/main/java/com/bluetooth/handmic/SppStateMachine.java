/*
 * Drives the microphone's SPP connection as a six-state machine. It registers one handler per
 * state index, accepts only HandmicEvent objects, and gives the handlers two shared helpers.
 * connectSpp and disconnectSpp both check the headset manager and the default Bluetooth adapter to
 * pick the next state, so handlers often let them decide instead of naming a state. Handlers reach
 * the controller, logger and reconnect counter through the host field.
 */
package com.bluetooth.handmic;

import android.bluetooth.BluetoothAdapter;

/**
 * host.reconnectCount counts reconnect attempts. It is cleared on start, BT_ON, BT_CONNECTED and
 * disconnectSpp. TIMER and failure events raise it.
 */
class SppStateMachine extends EventState {
    final HandmicEventDispatcher host;
    private StateHandler handMicStopState;
    private StateHandler btOffState;
    private StateHandler btOnState;
    private StateHandler btConnectedState;
    private StateHandler sppConnectingState;
    private StateHandler sppConnectedState;

    public SppStateMachine(HandmicEventDispatcher host, String name) {
        super(host, name);
        handMicStopState = new HandMicStopHandler(this);
        btOffState = new BtOffHandler(this);
        btOnState = new BtOnHandler(this);
        btConnectedState = new BtConnectedHandler(this);
        sppConnectingState = new SppConnectingHandler(this);
        sppConnectedState = new SppConnectedHandler(this);
        // Handlers read host only inside onEvent, after this constructor has assigned it.
        this.host = host;
        // states: 0 handmic stop, 1 bt off, 2 bt on, 3 bt device connected, 4 spp connecting, 5 spp connected
        this.putHandler(0, handMicStopState);
        this.putHandler(1, btOffState);
        this.putHandler(2, btOnState);
        this.putHandler(3, btConnectedState);
        this.putHandler(4, sppConnectingState);
        this.putHandler(5, sppConnectedState);
    }

    @Override
    protected boolean isValidEvent(Object o) {
        return o instanceof HandmicEvent;
    }

    /**
     * Chooses the next step from live status. With no headset connected it moves to state 2 or 1,
     * depending on whether the adapter is enabled. With only one profile connected it moves to
     * state 2 and restarts the adapter. With a fully connected headset it moves to state 4 and
     * asks the controller to start SPP. It neither reads nor changes reconnectCount.
     */
    final void connectSpp() {
        if (!host.controller.getHeadsetManager().isHeadsetConnected()) {
            if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                setState(2);
                host.logger.debug("connectSpp device not connect setState SPPSTATE_BT_ON");
            } else {
                setState(1);
                host.logger.debug("connectSpp device not connect setState SPPSTATE_BT_OFF");
            }
        } else {
            if (host.controller.getHeadsetManager().isOnlyOneProfileConnected()) {
                host.logger.debug("connectSpp device partial connect setState SPPSTATE_BT_ON restartDevice");
                setState(2);
                host.controller.getHeadsetManager().restartBluetoothAdapter();
            } else {
                host.logger.debug("connectSpp device connect setState SPPSTATE_SPP_CONNECTING");
                setState(4);
                host.controller.startSpp();
            }
        }
    }

    /**
     * Clears the reconnect count and stops SPP before checking status, then chooses as connectSpp
     * does. The one difference is that a fully connected headset lands in state 3, where a later
     * TIMER retries, instead of starting SPP again.
     */
    final void disconnectSpp() {
        host.reconnectCount = 0;
        host.logger.debug("disconnectSpp setState SPPSTATE_HANDMIC_STOP");
        host.controller.stopSpp();
        if (!host.controller.getHeadsetManager().isHeadsetConnected()) {
            if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                setState(2);
                host.logger.debug("connectSpp device not connect setState SPPSTATE_BT_ON");
            } else {
                setState(1);
                host.logger.debug("connectSpp device not connect setState SPPSTATE_BT_OFF");
            }
        } else {
            if (host.controller.getHeadsetManager().isOnlyOneProfileConnected()) {
                host.logger.debug("disconnectSpp device partial connect setState SPPSTATE_BT_ON restartDevice");
                setState(2);
                host.controller.getHeadsetManager().restartBluetoothAdapter();
            } else {
                host.logger.debug("disconnectSpp device connect setState SPPSTATE_SPP_CONNECTING");
                setState(3);
            }
        }
    }
}
