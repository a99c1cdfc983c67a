/*
 * Keeps one shared instance. init returns at once while a bind is pending or done, until shutdown
 * clears the flags. createDevice dereferences callControlManager, so it needs the bind to have
 * connected. shutdown releases each device from a copy of the list.
 */
package com.brinofen.phone.core.voice;

import android.content.Context;
import android.content.Intent;

import com.brinofen.phone.core.voice.multimedia.AudioRecordManager;
import com.brinofen.phone.core.voice.multimedia.MediaManager;
import com.brinofen.phone.core.voice.multimedia.MediaPlayManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the VoIP SDK's CCPCallImpl, which is not in the tree: binds CCPService through
 * SdkServiceConnection (which fills the fields below) and keeps the created devices.
 */
public class CCPCallImpl {

    private static CCPCallImpl instance;

    boolean sdkIniting;
    boolean sdkInited;
    Context context;
    ServiceBinder twBinder;
    CallControlManager callControlManager;
    MediaManager mediaManager;
    AudioRecordManager audRecordManager;
    MediaPlayManager mediaPlayManager;

    private SdkServiceConnection connection;
    private final List devices = new ArrayList();

    public static synchronized CCPCallImpl getInstance() {
        if (instance == null) {
            instance = new CCPCallImpl();
        }
        return instance;
    }

    void init(Context context, CCPCall.InitListener listener) {
        if (sdkInited || sdkIniting) {
            return;
        }
        this.context = context;
        sdkIniting = true;
        Intent intent = new Intent(context, CCPService.class);
        connection = new SdkServiceConnection(this, intent, listener);
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    Device createDevice(DeviceListener listener, Map config) {
        DeviceImpl device = new DeviceImpl(callControlManager);
        device.deviceListener = listener;
        devices.add(device);
        callControlManager.postCommand(new InitTask(device, callControlManager, config));
        return device;
    }

    void shutdown() {
        for (Object device : new ArrayList(devices)) {
            ((DeviceImpl) device).release();
        }
        if (connection != null && context != null) {
            context.unbindService(connection);
            context.stopService(new Intent(context, CCPService.class));
        }
        connection = null;
        sdkIniting = false;
        sdkInited = false;
        callControlManager = null;
        mediaManager = null;
        twBinder = null;
        context = null;
    }

    void removeDevice(DeviceImpl device) {
        devices.remove(device);
    }

    DeviceImpl findDeviceByUUID(UUID uuid) {
        for (Object device : devices) {
            if (((DeviceImpl) device).uuid.equals(uuid)) {
                return (DeviceImpl) device;
            }
        }
        return null;
    }

    List listDevices() {
        return new ArrayList(devices);
    }

    public CallControlManager getCallControlManager() {
        return callControlManager;
    }
}
