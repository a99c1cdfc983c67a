/*
 * Clears core.inCall when the phone starts ringing or goes off-hook; an idle state leaves it
 * unchanged.
 */
package com.bluetooth.handmic;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class CallStateListener extends PhoneStateListener {
    final BtCore core;

    CallStateListener(BtCore core) {
        this.core = core;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        BtCore.log.debug("PhoneStateListener state " + state);
        super.onCallStateChanged(state, incomingNumber);
        switch (state) {
        case TelephonyManager.CALL_STATE_RINGING:
        case TelephonyManager.CALL_STATE_OFFHOOK:
            core.inCall = false;
            break;
        }
    }
}
