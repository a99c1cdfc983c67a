package com.brinofen.phone.core.voice;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the VoIP SDK's entry point CCPCall, which is not in the tree. It hands every call to
 * CCPCallImpl, which binds the SDK's own service and keeps the devices.
 */
public abstract class CCPCall {

    public interface InitListener {
        void onInitialized();

        void onError(Exception exception);
    }

    public static void init(Context context, InitListener listener) {
        CCPCallImpl.getInstance().init(context, listener);
    }

    public static boolean isInitialized() {
        return CCPCallImpl.getInstance().sdkInited;
    }

    /**
     * The map holds the login data (ccp_key_sid, ccp_key_pwd, ...); the device reports the login
     * through the listener.
     */
    public static Device createDevice(DeviceListener listener, Map config) {
        return CCPCallImpl.getInstance().createDevice(listener, config);
    }

    public static void shutdown() {
        CCPCallImpl.getInstance().shutdown();
    }
}
