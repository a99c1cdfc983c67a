/*
 * Turns system broadcasts into handler messages on the core. Adapter and connection states post
 * 256 and 257 after 2 s, and SCO and headset audio states post 258 to 260 at once. The two profile
 * actions post 514 and 515 after 2 s. Volume changes go straight to volumeChanged, and an outgoing
 * call may switch Bluetooth SCO off.
 */
package com.bluetooth.handmic;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.TelephonyManager;

class BtStateReceiver extends BroadcastReceiver {
    final BtCore core;

    BtStateReceiver(BtCore core) {
        this.core = core;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int state;

        BtCore.log.debug("onReceive " + intent.getAction());
        if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
            state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
            core.sendIntDelayed(256, BluetoothAdapter
                    .EXTRA_STATE, state, 2000);
        } else if (intent.getAction().equals(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)) {
            state = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, -1);
            // A connected state is posted twice, after 10 s and after 2 s; any other state only
            // once after 2 s.
            if (state == BluetoothAdapter.STATE_CONNECTED) {
                core.sendIntDelayed(257, BluetoothAdapter
                        .EXTRA_CONNECTION_STATE, state, 10000);
            }
            core.sendIntDelayed(257, BluetoothAdapter
                    .EXTRA_CONNECTION_STATE, state, 2000);
        } else if (intent.getAction().equals(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)) {
            state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
            core.sendIntMessage(258, AudioManager
                    .EXTRA_SCO_AUDIO_STATE, state);
        } else if (intent.getAction().equals(AudioManager.ACTION_SCO_AUDIO_STATE_CHANGED)) {
            state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
            core.sendIntMessage(259, AudioManager
                    .EXTRA_SCO_AUDIO_STATE, state);
        } else if (intent.getAction().equals(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED)) {
            state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);
            core.sendIntMessage(260, BluetoothProfile
                    .EXTRA_STATE, state);
        } else if (intent.getAction().equals("com.melvabex.bthandmic.action.PROFILE_CONNECTED")) {
            core.sendDelayed(514, 2000);
        } else if (intent.getAction().equals("com.melvabex.bthandmic.action.PROFILE_DISCONNECTED")) {
            core.sendDelayed(515, 2000);
        } else if (intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION")) {
            core.volumeChanged();
        } else if (intent.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
            // Phone state changes are only logged; call handling is done by CallStateListener.
            BtCore.log.debug("onReceive ACTION_PHONE_STATE phone state " + core.telephonyManager.getCallState());
        } else if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
            BtCore.log.debug("onReceive ACTION_NEW_OUTGOING_CALL");
            // SCO is turned off for an outgoing call only when audio is active and keepSco is
            // false.
            if (!core.isAudioActive() || core.keepSco) {
                return;
            }
            core.audioManager.setBluetoothScoOn(false);
            core.inCall = false;
        }
    }
}
