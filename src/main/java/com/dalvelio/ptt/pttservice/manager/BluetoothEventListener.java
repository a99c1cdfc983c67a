/*
 * Turns callbacks from the handmic StateCallback into PttEventType events posted on the owning
 * PttManager, logging each callback first. Key events, SCO link state and SPP connection state
 * each map to a pair of events. This class does nothing else, so PttManager decides how to react
 * to each one.
 */
package com.dalvelio.ptt.pttservice.manager;

import com.d.handmic.StateCallback;
import com.dalvelio.ptt.pttservice.event.PttEventType;

class BluetoothEventListener extends StateCallback {
    final PttManager service;

    BluetoothEventListener(PttManager service) {
        this.service = service;
    }

    @Override
    public void onKeyEvent(int state) {
        service.logger.debug("OnEventListener onKeyEvent " + state);
        // Only states 1 and 2 produce an event, as button down and button up; any other state is
        // logged and then dropped.
        switch (state) {
            case 1:
                service.postEvent(PttEventType.PTT_BLUETOOTH_BUTTON_DOWN);
                break;
            case 2:
                service.postEvent(PttEventType.PTT_BLUETOOTH_BUTTON_UP);
                break;
            default:
                break;
        }
    }

    @Override
    public void onScoStateChanged(boolean isScoConnected) {
        service.logger.debug("OnEventListener onScoState " + isScoConnected);
        if (isScoConnected) {
            service.postEvent(PttEventType.PTT_BLUETOOTH_SCO_CONNECT);
        } else {
            service.postEvent(PttEventType.PTT_BLUETOOTH_SCO_DISCONNECT);
        }
    }

    @Override
    public void onConnectionChanged(boolean isSppConnected) {
        service.logger.debug("OnEventListener onSppState " + isSppConnected);
        if (isSppConnected) {
            service.postEvent(PttEventType.PTT_BLUETOOTH_SPP_CONNECT);
        } else {
            service.postEvent(PttEventType.PTT_BLUETOOTH_SPP_DISCONNECT);
        }
    }

}
