package com.d.handmic;

import android.content.Context;

import com.bluetooth.handmic.BtCore;

/**
 * The access to connect the headset of microphone's function
 */
public class HandMic {
    /**
     * One eagerly created instance holds the single BtCore that every static method below
     * delegates to.
     */
    private static HandMic instance = new HandMic();

    private BtCore core = new BtCore();

    /**
     * Calls destroy on the core; any exception is swallowed, so the caller never learns whether it
     * worked.
     */
    public static void start() {
        try {
            instance.core.destroy();
        } catch (Exception e) {
            //ignore
        }
    }

  /**
   *Initialize with the android context
   *@param context the android context
   */
    public static void init(Context context) {
        // Exceptions from create are swallowed, so a failed init shows up only in later calls.
        try {
            instance.core.create(context);
        } catch (Exception e) {
            //ignore
        }
    }

  /**
   *Set up the state callback
   */
    public static void setCallback(StateCallback callback, boolean keyEventEnabled) {
        try {
            instance.core.start(callback, keyEventEnabled);
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * Unlike start, init, setCallback and stop, this and the other plain delegates let core
     * exceptions reach the caller.
     */
    public static void setConfig(String config) {
        instance.core.burstTalk(config);
    }

  /**
   *set tone mode
   */
    public static void setPressedQuick(boolean enable) {
        instance.core.setToneMute(enable);
    }

  /**
   *close the connect of microphone
   */
    public static void stop() {
        try {
            instance.core.stop();
        } catch (Exception e) {
            //ignore
        }
    }

  /**
   *Sets the audio label for the specified audio configuration
   */
    public static void setAudioTag(String tag) {
        instance.core.burstListen(tag);
    }

  /**
   *set the auto level of microphone
   */
    public static void setAutoMode(boolean autoMode) {
        instance.core.setPressedQuick(autoMode);
    }

  /**
   *set a device for current
   *@param address the device address
   */
    public static void setDeviceAddress(String address) {
        instance.core.chatAttach(address);
    }

  /**
   *detect the microphone being connected
   */
    public static boolean isConnected() {
        return instance.core.isStarted();
    }

  /**
   * disconnect the connect of microphone
   */
    public static void disconnect() {
        instance.core.burstIdle();
    }

    /**
     * Returns the core's audio level as the state value.
     */
    public static int getState() {
        return instance.core.getAudioLevel();
    }

  /**
   * detect the mic is being used
   */
    public static boolean isRunning() {
        return instance.core.isRecording();
    }

    public static AudioStream getAudioStream() {
        return instance.core.getAudioSource();
    }
}
