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
    public static void destroy() {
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
   *Start the core with the state callback
   */
    public static void start(StateCallback callback, boolean autoConnect) {
        try {
            instance.core.start(callback, autoConnect);
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * Unlike destroy, init, start and stop, this and the other plain delegates let core
     * exceptions reach the caller.
     */
    public static void burstTalk(String talker) {
        instance.core.burstTalk(talker);
    }

  /**
   *set tone mode
   */
    public static void setToneMute(boolean mute) {
        instance.core.setToneMute(mute);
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
   *Tell the microphone who is talking
   */
    public static void burstListen(String talker) {
        instance.core.burstListen(talker);
    }

  /**
   *set the quick press mode of microphone
   */
    public static void setPressedQuick(boolean pressedQuick) {
        instance.core.setPressedQuick(pressedQuick);
    }

  /**
   *show the attached chat on the microphone
   *@param name the chat name
   */
    public static void chatAttach(String name) {
        instance.core.chatAttach(name);
    }

  /**
   *detect the core being started
   */
    public static boolean isStarted() {
        return instance.core.isStarted();
    }

  /**
   * tell the microphone the talk has ended
   */
    public static void burstIdle() {
        instance.core.burstIdle();
    }

    /**
     * Returns the audio source the recorder opens.
     */
    public static int getRecordingSource() {
        return instance.core.getRecordingSource();
    }

  /**
   * detect the quick press mode of microphone
   */
    public static boolean isPressedQuick() {
        return instance.core.isPressedQuick();
    }

    public static AudioStream getAudioStream() {
        return instance.core.getAudioSource();
    }
}
