/*
 * onCreate builds the manager and registers the network receiver and the call listener; a missing
 * phone-state permission is only logged. updateNetworkState maps no connected network to NONE and
 * -1, Wi-Fi to WIFI, and any other connected type to MOBILE. Losing the network records the time.
 */
package com.brinofen.phone.core.voice;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.brinofen.phone.core.voice.multimedia.MediaManager;
import com.brinofen.phone.core.voice.util.Log4Util;

/**
 * Stand-in for the VoIP SDK's CCPService, which is not in the tree: the local service that
 * CCPCallImpl binds (in the same process) to get the CallControlManager. It follows the
 * connectivity state (NetworkChangeReceiver) and tells devices in a call of a system call
 * (SystemCallStateListener).
 */
public class CCPService extends Service {

    CallControlManager callControlManager;
    private MediaManager mediaManager;
    DeviceListener.NetworkState networkState = DeviceListener.NetworkState.NONE;
    DeviceListener.APN apn;
    int curNetworkType = -1;
    long lastDisconnectTime;

    private NetworkChangeReceiver networkReceiver;
    private SystemCallStateListener callStateListener;

    @Override
    public void onCreate() {
        super.onCreate();
        callControlManager = new CallControlManager();
        mediaManager = new MediaManager();
        networkReceiver = new NetworkChangeReceiver(this);
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction("com.ccp.phone.intent.CHECK_ATTIME_ACTION");
        registerReceiver(networkReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        callStateListener = new SystemCallStateListener(this);
        try {
            ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(callStateListener,
                    PhoneStateListener.LISTEN_CALL_STATE);
        } catch (SecurityException e) {
            Log4Util.w("SDK_DEVICE", "system calls not followed: " + e.getMessage());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new ServiceBinder(this);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(networkReceiver);
        ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(callStateListener,
                PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }

    CallControlManager getCallControlManager() {
        return callControlManager;
    }

    MediaManager getMediaManager() {
        return mediaManager;
    }

    Exception getCallManagerError() {
        return callControlManager == null ? new IllegalStateException("CCPService not created") : null;
    }

    void updateNetworkState() {
        NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        curNetworkType = info != null && info.isConnected() ? info.getType() : -1;
        if (curNetworkType == -1) {
            networkState = DeviceListener.NetworkState.NONE;
        } else if (curNetworkType == ConnectivityManager.TYPE_WIFI) {
            networkState = DeviceListener.NetworkState.WIFI;
        } else {
            networkState = DeviceListener.NetworkState.MOBILE;
        }
    }

    /** The platform is in process, so a network change only updates the state. */
    void handleNetChanged(Intent intent) {
        updateNetworkState();
        if (curNetworkType == -1) {
            lastDisconnectTime = System.currentTimeMillis();
        }
        Log4Util.d("SDK_DEVICE", "network " + networkState);
    }

    void handleCheckAction() {
        updateNetworkState();
    }
}
