/*
 * Ties phone call state to PttManager's Bluetooth core. When a call goes off hook, the core is
 * stopped unless the hand-switch preference is set. When the phone returns to idle, the core is
 * started again. Ringing is only logged.
 */
package com.dalvelio.ptt.pttservice.manager;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import com.dalvelio.ptt.db.prefs.ConfigKey;
import com.dalvelio.ptt.db.prefs.SystemPreferences;

class PhoneCallListener extends PhoneStateListener {
    final PttManager service;

    PhoneCallListener(PttManager service) {
        this.service = service;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                service.logger.debug("onCallStateChanged CALL_STATE_IDLE");
                // This runs on every idle transition, whether or not an off-hook stop happened
                // before it.
                service.startBluetoothCore();
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                service.logger.debug("onCallStateChanged CALL_STATE_RINGING");
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                service.logger.debug("onCallStateChanged CALL_STATE_OFFHOOK");
                boolean hand_switch = SystemPreferences.getInstance().getBoolean(ConfigKey.SYSTEM_BLUETOOTH_HAND_SWITCH);
                // With the hand switch on, Bluetooth stays up for the whole call.
                if (!hand_switch) {
                    service.stopBluetoothCore();
                }
                break;
            default:
                break;
        }
    }
}
