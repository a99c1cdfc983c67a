/*
 * Exposes one shared BtHandMicCore through static methods, each forwarding its arguments or result
 * unchanged to that core. The instance is created in the static initializer, so the core exists
 * once the class is initialised, and all callers share its settings and state. Events from the
 * core reach callers through an OnEventListener subclass passed to startCore.
 */
package com.melvabex.bthandmic;

import android.content.Context;

import com.melvabex.bthandmic.core.BtHandMicCore;

public class BtHandMicManager {
    /**
     * Built once when the class is initialised and never reassigned; every static method goes
     * through it.
     */
    private static BtHandMicManager INSTANCE;
    private BtHandMicCore core;

    static {
        INSTANCE = new BtHandMicManager();
    }
    /**
     * Each construction builds its own core, but the static methods only ever use the core of
     * INSTANCE, so a separately constructed manager has no effect on them.
     */
    public BtHandMicManager() {
        core = new BtHandMicCore();
    }

    public static void setPressedQuick(boolean enable) {
        INSTANCE.core.setPressedQuick(enable);
    }

    public static boolean isPressedQuick() {
        return INSTANCE.core.isPressedQuick();
    }

    public static boolean isStart() {
        return INSTANCE.core.isStart();
    }

    public static void stopCore() {
        INSTANCE.core.stop();
    }

    public static void destroyCore() {
        INSTANCE.core.destroy();
    }

    public static void setAudioSource(int source) {
        INSTANCE.core.setAudioSource(source);
    }

    public static int getAudioSource() {
        return INSTANCE.core.getAudioSource();
    }

    public static void setAudioMode(int mode) {
        INSTANCE.core.setAudioMode(mode);
    }

    public static int getAudioMode() {
        return INSTANCE.core.getAudioMode();
    }

    public static BtHandMicAudioRecord getAudioRecord() {
        return INSTANCE.core.getAudioRecord();
    }

    public static void setVolume(int volume) {
        INSTANCE.core.setVolume(volume);
    }


    public static void setNormalSleepTime(int millis) {
        INSTANCE.core.setNormalSleepTime(millis);
    }

    public static void setDepthSleepTime(int millis) {
        INSTANCE.core.setDepthSleepTime(millis);
    }

    public static String getVersion(){
        return INSTANCE.core.getVersion();
    }

    public static void setScreenSleepInterval(int interval){
        INSTANCE.core.setScreenSleepInterval(interval);
    }
    /**
     * 启动核心
     * @param listener  监听者
     */
    public static void startCore(OnEventListener listener,boolean pressedQuick) {
        // The pressedQuick flag travels with the listener; the same core also has its own
        // setPressedQuick setter.
        INSTANCE.core.start(listener,pressedQuick);
    }


    public static void createCore(Context context){
        INSTANCE.core.create(context);
    }

    public static void burstListen(String groupId) {
        INSTANCE.core.burstListen(groupId);
    }

    public static void burstTalk(String groupId) {
        INSTANCE.core.burstTalk(groupId);
    }

    public static void burstIdle() {
        INSTANCE.core.burstIdle();
    }

    /**
     * 设置来电呼叫
     */
    public static void incomingCall(String callbackId) {
        INSTANCE.core.incomingCall(callbackId);
    }

    /**
     * 通知完成来电
     */
    public static void finishIncomingCall() {
        INSTANCE.core.finishIncomingCall();
    }

    /**
     * 关联对讲机到实时聊天
     */
    public static void chatAttach(String chatId) {
        INSTANCE.core.chatAttach(chatId);
    }

    /**
     * Callers subclass this, implement all three callbacks and hand the instance to startCore.
     */
    public abstract static class OnEventListener{
        /**
         * 蓝牙耳机触发的sco连接状态
         */
        public abstract void onScoState(boolean state);

        /**
         * 对讲机SPP 状态
         */
        public abstract void onSppState(boolean state);

        /**
         * 对讲机按键事件
         */
        public abstract void onKeyEvent(int state);
    }
}
