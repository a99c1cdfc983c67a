/*
 * Runs every core operation on one looper thread. handleMessage sends each message, by its what
 * code, to a private method. That method either sends a command to the device through BtCore or
 * feeds an event into the scoEvents and headsetEvents state machines. Codes 1 to 15 carry requests
 * and timer ticks, and 256 to 260 carry adapter, connection, SCO and headset-audio state read from
 * platform extras. Codes 512 to 515 report the serial link, and 768 to 770 carry key and volume
 * reports; the reader thread posts 512, 513, 768 and 770. Because one looper drains the queue,
 * these methods run one after another, never at the same time.
 */
package com.bluetooth.handmic;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Bound to the looper passed in; CoreThread builds it with its own looper, so every message below
 * runs on that thread.
 */
class CoreHandler extends Handler {
    /**
     * Shared core whose fields, send methods and state machines every handler method uses.
     */
    final BtCore core;

	public CoreHandler(BtCore core, Looper looper) {
		super(looper);
        this.core = core;
	}

    private void syncSystemTime() {
        BtCore.log.debug("onSyncSystemTime");
        core.sendCurrentTime();
    }

    private void startCore(android.os.Message msg) {
        BtCore.log.debug("onStartCore");
        core.headsetEvents.onEvent(HandmicEvent.HANDMIC_START);
    }

    /**
     * Maps the current locale to the one-byte language code sent after the serial link comes up.
     * Any language ending in zh gets 0 unless the country is TW, which gets 1. Every other
     * language gets 2. For example, zh with country HK gives 0, zh with TW gives 1, and en gives
     * 2.
     */
    private byte languageCode() {
        byte code;

        String lang = core.context.getResources().getConfiguration().locale.getLanguage();
        String country = core.context.getResources().getConfiguration().locale.getCountry();

        if (lang.endsWith("zh") && !country.equals("TW")) {  // zh_CN 
            code = 0;
        } else if (lang.endsWith("zh")) {   // zh_TW
            code = 1;
        } else {                            // other                         
            code = 2;
        }

        return code;
    }

    private void stopCore(android.os.Message msg) {
        BtCore.log.debug("onStopCore");
        // Stopping reports the serial link down to the sco machine before the headset machine
        // hears HANDMIC_STOP, the same order used for read failures.
        core.scoEvents.onEvent(ScoEvent.SPP_DISCONNECTED);
        core.headsetEvents.onEvent(HandmicEvent.HANDMIC_STOP);
    }

    /**
     * Passes the name and its type from the extras to sendText. By Bundle rules a missing string
     * arrives as null and a missing type as 0.
     */
    private void setName(android.os.Message msg) {
        Bundle data = msg.getData();
        String sendstr = data.getString("com.melvabex.bthandmic.EXTRA_NAME");
        byte type = data.getByte("com.melvabex.bthandmic.EXTRA_NAME_TYPE");

        BtCore.log.debug("onSetName type " + type + " name " + sendstr);

        core.sendText(sendstr, type);
    }

    /**
     * The three burst methods differ only in the single command byte given to sendCommandSingle: 2
     * here, 1 for listen and 3 for idle.
     */
    private void burstTalk(android.os.Message msg) {
        BtCore.log.debug("onBurstTalk");
        core.sendCommandSingle((byte) 2);
    }

    private void burstListen(android.os.Message msg) {
        BtCore.log.debug("onBurstListen");
        core.sendCommandSingle((byte) 1);
    }

    private void burstIdle(android.os.Message msg) {
        BtCore.log.debug("onBurstIdle");
        // PTT_RELEASE reaches the sco machine only when sendCommandSingle reports success, so a
        // failed send leaves the sco state unchanged.
        if (core.sendCommandSingle((byte) 3)) {
            core.scoEvents.onEvent(ScoEvent.PTT_RELEASE);
        }
    }

    private void pttCommand(android.os.Message msg) {
        Bundle data = msg.getData();
        byte flag = data.getByte("com.melvabex.bthandmic.EXTRA_PTT_CMD");

        BtCore.log.debug("onPttCmd cmd " + flag);
        // The flag from the extras goes out unchanged as the argument of command 1.
        core.sendCommand((byte) 1, flag);
    }

    /**
     * The three sleep setters differ only in the selector byte. The interval is narrowed to a
     * short, so values outside -32768..32767 wrap: 70000 is sent as 4464.
     */
    private void setScreenSleepInterval(android.os.Message msg) {
        Bundle data = msg.getData();
        int sleep = data.getInt("com.melvabex.bthandmic.EXTRA_INTERVAL");

        BtCore.log.debug("onSetScreenSleepInterval " + sleep);
        core.sendSleepInterval((byte) -95, (short)sleep);
    }

    private void setNormalSleepInterval(android.os.Message msg) {
        Bundle data = msg.getData();
        int sleep = data.getInt("com.melvabex.bthandmic.EXTRA_INTERVAL");

        BtCore.log.debug("onSetNormalSleepInterval " + sleep);
        core.sendSleepInterval((byte) -94, (short)sleep);
    }

    private void setDepthSleepInterval(android.os.Message msg) {
        Bundle data = msg.getData();
        int sleep = data.getInt("com.melvabex.bthandmic.EXTRA_INTERVAL");

        BtCore.log.debug("onSetDepthSleepInterval " + sleep);
        core.sendSleepInterval((byte) -93, (short)sleep);
    }

    private void setToneVolume(android.os.Message msg) {
        Bundle data = msg.getData();
        int volume = data.getInt("com.melvabex.bthandmic.EXTRA_VOLUME");
        byte send[] = new byte[1];

        // clamp to 0..8
        if (volume > 8) {
            // A request of 12 is sent as 8, and on the next branch -3 is sent as 0.
            send[0] = 8;
        } else if (volume < 0) {
            send[0] = 0;
        } else {
            send[0] = (byte)volume;
        }
        BtCore.log.debug("onSetVolume " + send[0]);
        // One-byte payload behind two selector bytes; setVolumeLevel uses the same layout and
        // clamp, differing only in the second byte.
        core.sendData((byte) -96, (byte) -92, send, 1);
    }
    
    private void setVolumeLevel(android.os.Message msg) {
        Bundle data = msg.getData();
        int volume = data.getInt("com.melvabex.bthandmic.EXTRA_VOLUME");
        byte send[] = new byte[1];

        // clamp to 0..8
        if (volume > 8) {
            send[0] = 8;
        } else if (volume < 0) {
            send[0] = 0;
        } else {
            send[0] = (byte)volume;
        }
        BtCore.log.debug("onSetVolume " + send[0]);
        core.sendData((byte) -96, (byte) -90, send, 1);
    }

    // Socket reader thread
    private void handleReadException(android.os.Message msg) {
        // Reached when the reader thread cannot connect, a read fails, its buffer fills or the
        // initial word is rejected. The sco machine learns the link is down before the headset
        // machine gets BT_EXCEPTION.
        BtCore.log.error("onReadThreadException");
        core.scoEvents.onEvent(ScoEvent.SPP_DISCONNECTED);
        core.headsetEvents.onEvent(HandmicEvent.BT_EXCEPTION);
    }

    private void handleTimer(android.os.Message msg) {
        BtCore.log.debug("onTimer");
        core.headsetEvents.onEvent(HandmicEvent.TIMER);
    }

    private void handleBluetoothScan(android.os.Message msg) {
		BtCore.log.debug("onBluetoothScan");
        core.headsetEvents.onEvent(HandmicEvent.BT_SCAN);
    }

    // Bluetooth broadcasts
    private void handleBtStateChanged(android.os.Message msg) {
        Bundle data = msg.getData();
        // The -1 default matches neither branch, so a missing extra and the turning-on and
        // turning-off states change nothing.
        int state = data.getInt(BluetoothAdapter.EXTRA_STATE, -1);

        BtCore.log.debug("onBtStateChanged state " + state);
        if (state == BluetoothAdapter.STATE_OFF) {
            // The adapter going off is also reported to the sco machine as a lost serial link.
            core.scoEvents.onEvent(ScoEvent.SPP_DISCONNECTED);
            core.headsetEvents.onEvent(HandmicEvent.BT_OFF);
        } else if (state == BluetoothAdapter.STATE_ON) {
            core.headsetEvents.onEvent(HandmicEvent.BT_ON);
        }
    }

    private void handleBtConnectionChanged(android.os.Message msg) {
        Bundle data = msg.getData();
        int state = data.getInt(BluetoothAdapter.EXTRA_CONNECTION_STATE, -1);

        BtCore.log.debug("onBtConnectionStateChanged state " + state);
        // Each branch rechecks the headset manager. A connect is forwarded only when a headset is
        // connected, and a disconnect only when none is.
        if (state == BluetoothProfile.STATE_CONNECTED) {
            if(core.getHeadsetManager().isHeadsetConnected()) {
                core.headsetEvents.onEvent(HandmicEvent.BT_CONNECTED);
            }
        } else if (state == BluetoothProfile.STATE_DISCONNECTED) {
            if(!core.getHeadsetManager().isHeadsetConnected()) {
                core.scoEvents.onEvent(ScoEvent.SPP_DISCONNECTED);
                core.headsetEvents.onEvent(HandmicEvent.BT_DISCONNECTED);
            }
        }
    }

    // Audio manager broadcasts
    private void handleScoStateUpdated(android.os.Message msg) {
        // Maps the same three SCO audio states to the same events as handleScoStateChanged. The -1
        // default and any other state send nothing.
        Bundle data = msg.getData();
        int state = data.getInt(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
            
        BtCore.log.debug("onScoAudioStateUpdated state " + state);
        if (state == AudioManager.SCO_AUDIO_STATE_CONNECTING) {
            core.scoEvents.onEvent(ScoEvent.SCO_CONNECTING);
        } else if (state == AudioManager.SCO_AUDIO_STATE_CONNECTED) {
            core.scoEvents.onEvent(ScoEvent.SCO_CONNECTED);
        } else if (state == AudioManager.SCO_AUDIO_STATE_DISCONNECTED) {
            core.scoEvents.onEvent(ScoEvent.SCO_DISCONNECTED);
        }
    }

    private void handleScoStateChanged(android.os.Message msg) {
        Bundle data = msg.getData();
        int state = data.getInt(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
            
        BtCore.log.debug("onScoAudioStateChanged state " + state);
        if (state == AudioManager.SCO_AUDIO_STATE_CONNECTING) {
            core.scoEvents.onEvent(ScoEvent.SCO_CONNECTING);
        } else if (state == AudioManager.SCO_AUDIO_STATE_CONNECTED) {
            core.scoEvents.onEvent(ScoEvent.SCO_CONNECTED);
        } else if (state == AudioManager.SCO_AUDIO_STATE_DISCONNECTED) {
            core.scoEvents.onEvent(ScoEvent.SCO_DISCONNECTED);
        }
    }        

    /**
     * When headset audio connects while inCall is false, the core's audio is active and keepSco is
     * false, SCO routing is switched off. inCall is then set in every connected case, so later
     * connects skip the check. The connecting state and all others change nothing.
     */
    private void handleHeadsetAudioChanged(android.os.Message msg) {
        Bundle data = msg.getData();
        int state = data.getInt(BluetoothHeadset.EXTRA_STATE, -1);

        BtCore.log.debug("onHeadsetAudioStateChanged state " + state + " phonestate " 
            + core.telephonyManager.getCallState());

        if(state == BluetoothHeadset.STATE_AUDIO_CONNECTING) {
        } else if (state == BluetoothHeadset.STATE_AUDIO_CONNECTED) {
            if (!core.inCall && core.isAudioActive() && !core.keepSco) {
                core.audioManager.setBluetoothScoOn(false);
            }
            core.inCall = true;
        }
    }

    // SPP handler
    private void handleSppConnected(android.os.Message msg) {
        BtCore.log.debug("onSppConnected");
        // Once a valid initial word arrives, the device is brought up to date first: volume, an
        // empty packet with selector -2/0, the current time and, when isUnicode holds, the
        // language code. Only then are both state machines told the link is up.
        core.volumeChanged();
        core.sendData((byte) -2, (byte) 0, null, 0);
        core.sendCurrentTime();
        if (core.isUnicode()) {
            core.sendLangType(languageCode());
        }
        core.scoEvents.onEvent(ScoEvent.SPP_CONNECTED);
        core.headsetEvents.onEvent(HandmicEvent.SPP_CONNECTED);
    }

    private void handleProfileConnected(android.os.Message msg) {
        BtCore.log.debug("onProfileConnected");
        // A connected profile is reported to the headset machine as BT_ON, the same event the
        // adapter turning on produces.
        core.headsetEvents.onEvent(HandmicEvent.BT_ON);
    }

    private void handleProfileDisconnected(android.os.Message msg) {
        BtCore.log.debug("onProfileDisconnected");
        core.scoEvents.onEvent(ScoEvent.SPP_DISCONNECTED);
        core.headsetEvents.onEvent(HandmicEvent.BT_DISCONNECTED);
    }

    // key events handling
    private void handleKeyEvent(android.os.Message msg) {
        // With no callback the whole key message is dropped, including the volume keys that never
        // use the callback.
        if(core.callback != null) {
            Bundle data = msg.getData();
            int eventId = data.getInt("com.melvabex.bthandmic.EXTRA_KEY_EVENT", 0);

            BtCore.log.debug("onKeyEvent " + eventId);
            switch (eventId) {
                case 1: // PTT pressed
                    core.scoEvents.onEvent(ScoEvent.PTT_PRESSED);
                    // A press always reaches the sco machine, but the callback hears it only when
                    // isPressedQuick or isUnicode is true.
                    if ((core.isPressedQuick()) || core.isUnicode()) {
                        core.callback.onKeyEvent(eventId);
                    }
                    break;
                case 2: // PTT released
                    // A release is not handled inline. It is posted again as message 769, which
                    // handleKeyRelease turns into the callback's event 2 followed by PTT_RELEASE.
                    core.sendMessage(769);
                    break;
                case 8: // volume up
                    core.increaseVolume();
                    break;
                case 9: // volume down
                    core.decreaseVolume();
                    break;
                // Events 3 to 7 and 10 from the reader thread go straight to the callback. So do
                // any other ids, including the 0 given when the extra is missing.
                default:
                    core.callback.onKeyEvent(eventId);
                    break;
            }
        }
    }

    // release ptt key
    private void handleKeyRelease(android.os.Message msg) {
        BtCore.log.debug("onKeyRelease");
        core.callback.onKeyEvent(2);
        core.scoEvents.onEvent(ScoEvent.PTT_RELEASE);
    }

    // volume event reported by the device
    private void handleVolumeEvent(android.os.Message msg) {
        BtCore.log.debug("onVolumeEvent");
        Bundle data = msg.getData();
        int volume = data.getInt("com.melvabex.bthandmic.EXTRA_VOLUME");
        // The device's value reaches setPhoneVolume without the 0..8 clamp that the outgoing
        // volume requests apply.
        core.setPhoneVolume(volume);
    }

    @Override
    public void handleMessage(android.os.Message msg) {
        // The base Handler.handleMessage does nothing, so dispatch depends only on the switch
        // below.
        super.handleMessage(msg);
        BtCore.log.debug("handleMessage " + msg.what);
        switch (msg.what) {
            case 1:
                startCore(msg);
                break;
            case 2:
                stopCore(msg);
                break;
            case 3:
                setName(msg);
                break;
            case 4:
                burstTalk(msg);
                break;
            case 5:
                burstListen(msg);
                break;
            case 6:
                burstIdle(msg);
                break;
            case 7:
                pttCommand(msg);
                break;
            case 8:
                setScreenSleepInterval(msg);
                break;
            case 9:
                setNormalSleepInterval(msg);
                break;
            case 10:
                setDepthSleepInterval(msg);
                break;
            case 11:
                setToneVolume(msg);
                break;
            case 14:
                setVolumeLevel(msg);
                break;
            case 12:
                handleTimer(msg);
                break;
            case 13:
                syncSystemTime();
                break;
            case 15:
                handleBluetoothScan(msg);
                break;
            case 513:
                handleReadException(msg);
                break;
            case 256:
                handleBtStateChanged(msg);
                break;
            case 257:
                handleBtConnectionChanged(msg);
                break;
            case 258:
                handleScoStateUpdated(msg);
                break;
            case 259:
                handleScoStateChanged(msg);
                break;
            case 260:
                handleHeadsetAudioChanged(msg);
                break;
            case 512:
                handleSppConnected(msg);
                break;
            case 514:
                handleProfileConnected(msg);
                break;
            case 515:
                handleProfileDisconnected(msg);
                break;
            case 768:
                handleKeyEvent(msg);
                break;
            case 769:
                handleKeyRelease(msg);
                break;
            case 770:
                handleVolumeEvent(msg);
                break;
            default:
                // Unknown codes are only logged; no state changes.
                BtCore.log.error("invalid msg");
                break;
        }
    }
}
