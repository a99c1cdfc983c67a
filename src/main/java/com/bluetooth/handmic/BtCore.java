/*
 * Coordinates a Bluetooth hand microphone. create() wires broadcast and call-state listeners,
 * starts the BluetoothAudioManager and a CoreThread. start() stores the callback, schedules
 * CheckTimerTask and posts message 1. Outgoing commands pass sendData, then writePacket, which
 * splits them into segments, then buildPacket, which frames and escapes each one, before reaching
 * the RFCOMM outputStream. Broadcasts, timer ticks and API calls become numbered Messages on
 * handler, and volume changes are mapped between STREAM_MUSIC and headset tone levels. destroy()
 * undoes create() and calls stop() itself.
 */
package com.bluetooth.handmic;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.dalvelio.ptt.util.Logger;
import com.d.handmic.StateCallback;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Timer;
import java.util.UUID;

public class BtCore {
    /**
     * Package-wide logger; BtAudioSource, BtStateReceiver and the other classes here log through
     * it.
     */
    static Logger log = Logger.getLogger(BtCore.class);
    /**
     * Standard Serial Port Profile UUID, used by startSpp to open the RFCOMM socket.
     */
    private static final UUID sppUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    Context context = null;
    AudioManager audioManager = null;
    TelephonyManager telephonyManager = null;
    private boolean started = false;
    StateCallback callback = null;
    private boolean autoConnect = true;
    private BluetoothAudioManager headsetManager = null;
    private CoreThread mainThread = null;
    CoreHandler handler = null;
    private ReadThread sppThread = null;
    private Timer timer = null;
    /**
     * Wall-clock millis compared by CheckTimerTask; start sets it 300000 ms (five minutes) ahead.
     */
    long deadline = 0;
    /**
     * Built with this before the rest of the object is initialised; its constructor only stores
     * the reference.
     */
    BtAudioSource audioSource = new BtAudioSource(this);
    /**
     * Monitor shared with BtAudioSource to serialise AudioRecord create, start and release.
     */
    Object lock = new Object();
    BluetoothSocket socket = null;
    /**
     * Target of writePacket; stopSpp closes it and sets it to null, which writePacket treats as
     * not connected.
     */
    OutputStream outputStream =null;
    HandmicEventDispatcher headsetEvents = null;
    ScoStateDispatcher scoEvents = null;
    String version = "invalid";
    /**
     * While true, volumeChanged always reports tone volume 0.
     */
    private boolean toneMuted = false;

	// build byte stream from packet class
	private int buildPacket(Packet mslAppdata, byte svData[], int dataSize) {
		// Frames one segment into svData and returns its length. Before escaping, the frame is a
		// 7-byte header, dataSize payload bytes taken from data starting at segmentOffset, and a
		// 2-byte checksum. svData must hold the worst case of 2 * (9 + dataSize) + 2 bytes: 120
		// for a 50-byte segment.
		byte tmpData[] = new byte[1024];
		// svIndex starts at 1 because svData[0] holds the 0x06 start marker.
		int i, svIndex = 1;
		short packetSum;

        // Little-endian length counting the 7 header bytes plus payload but not the checksum:
        // dataSize 50 gives 57, stored as 57, 0.
        tmpData[0] = (byte) (7 + dataSize & 0xFF);
        tmpData[1] = (byte) (((7 + dataSize & 0xFF00) >> 8) & 0xFF);
        tmpData[2] = mslAppdata.cmd;
        tmpData[3] = mslAppdata.subCmd;
        // writePacket has already moved sentLength past this segment, so 0x80 marks the final
        // segment; the low bits carry the running segment counter.
        if (mslAppdata.sentLength < mslAppdata.dataLength) {
            tmpData[4] = (byte) (0 | mslAppdata.segmentFlag);
        } else {
            tmpData[4] = (byte) (0x80 | mslAppdata.segmentFlag);
        }
        mslAppdata.segmentFlag++;
        // The first segment carries the total dataLength here, later ones their offset: 120 bytes
        // give 120, then 50, then 100.
        if (mslAppdata.segmentOffset != 0) {
            tmpData[5] = (byte) (mslAppdata.segmentOffset & 0xFF);
            tmpData[6] = (byte) (((mslAppdata.segmentOffset & 0xFF00) >> 8) & 0xFF);
        } else {
            tmpData[5] = (byte) (mslAppdata.dataLength & 0xFF);
            tmpData[6] = (byte) (((mslAppdata.dataLength & 0xFF00) >> 8) & 0xFF);
        }
        // 16-bit sum of every header and payload byte taken unsigned, wrapping in the short and
        // stored low byte first.
        packetSum = 0;
        for (i = 0; i < 7; i++) {
            packetSum += tmpData[i] & 0xFF;
        }
        for (i = 0; i < dataSize; i++) {
            tmpData[7 + i] = mslAppdata.data[mslAppdata.segmentOffset + i];
            packetSum += mslAppdata.data[mslAppdata.segmentOffset + i] & 0xFF;
        }
        tmpData[7 + dataSize] = (byte) (packetSum & 0xFF);
        tmpData[7 + dataSize + 1] = (byte) ((packetSum & 0xFF00) >> 8);
        svData[0] = (byte) 0x06;
        // Bytes 6, 7 and 8 are escaped as 8 followed by the byte plus 8 (6 becomes 8, 14), so raw
        // 6 and 7 appear only as the start and end markers.
        for (i = 0; i < (7 + dataSize + 2); i++) {
            switch (tmpData[i]) {
            case 6:
            case 7:
            case 8:
                svData[svIndex++] = (byte) 8;
                svData[svIndex++] = (byte) (tmpData[i] + 8);
                break;
            default:
                svData[svIndex++] = tmpData[i];
                break;
            }
        }
        // The returned length includes both markers.
        svData[svIndex++] = (byte) 7;
		return svIndex;
	}

    /**
     * Posts message 3 carrying the name type and text in the bundle.
     */
    private void sendNameEvent(byte nameType, String nameData) {
        Bundle bundle = new Bundle();
        bundle.putByte("com.melvabex.bthandmic.EXTRA_NAME_TYPE", nameType);
        bundle.putString("com.melvabex.bthandmic.EXTRA_NAME", nameData);
        Message message = handler.obtainMessage();

        message.what = 3;
        message.setData(bundle);
        handler.sendMessage(message);
    }

    private void setToneVolume(int volume) {
        log.warn("setToneVolume " + volume);

        // Posted as message 11 with the level under EXTRA_VOLUME.
        sendIntMessage(11, "com.melvabex.bthandmic.EXTRA_VOLUME", volume);
    }

    void sendDelayed(int what, long time) {
        Message message = handler.obtainMessage();

        message.what = what;
        handler.sendMessageDelayed(message, time);
    }

    void sendIntMessage(int what, String key, int data) {
        Bundle b = new Bundle();
        Message message;

        b.putInt(key, data);
        message = handler.obtainMessage();
        message.what = what;
        message.setData(b);
        handler.sendMessage(message);
    }

    void sendIntDelayed(int what, String key, int data, long time) {
        Bundle b = new Bundle();
        Message message;

        b.putInt(key, data);
        message = handler.obtainMessage();
        message.what = what;
        message.setData(b);
        handler.sendMessageDelayed(message, time);
    }

    boolean sendCommand(byte subCmd, byte subCmdType) {
        byte[] data = new byte[2];

        data[0] = subCmd;
        data[1] = subCmdType;
        return sendData((byte) -32, (byte) -31, data, data.length);
    }

    boolean sendSleepInterval(byte subSubCmdType, short timeout) {
        byte[] data = new byte[2];
        // Big-endian: high byte first. The final 0xFF mask undoes sign extension of the shifted
        // short, so timeout 300 gives 1, 44 and timeout -1 gives 255, 255.
        short v = (short) (timeout & 0xFF00);
        v >>= 8;
        v = (short) (v & 0xFF);
    	data[0] = (byte) v;
        data[1] = (byte) (timeout & 0xFF);

        log.debug("sendSleepInterval: " + timeout + " byte1: " + data[0] + " byte2: "
                + data[1]);
        return sendData((byte) -96, subSubCmdType, data, data.length);
    }

    boolean sendText(String name, byte nameType) {
        byte[] data = null;

        try {
            // The charset follows isUnicode; an unsupported charset returns false without sending
            // anything.
            if (isUnicode()) {
                data = name.getBytes("UNICODE");
            } else {
                data = name.getBytes("gb2312");
            }
        } catch (UnsupportedEncodingException e) {
            log.warn(e.getMessage());
            return false;
        }
        return sendData((byte) -48, nameType, data, data.length);
    }

    void setPhoneVolume(int volume) {
        int streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int index;

        // Scales a 0..8 headset level by step ceil(max/8) and clamps: with max 15 the step is 2,
        // level 3 sets 6 and level 8 gives 16, clamped to 15.
        index = (volume * ((streamMaxVolume + 7) / 8));
        if (index > streamMaxVolume) {
            index = streamMaxVolume;
        }
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);

        log.warn("setPhoneVolume volume: " + volume + " index: " + index + " maxVolume: "
                + streamMaxVolume);
        // Levels 0..7 then nudge the stream one step down and any other level one step up, showing
        // the system volume UI.
        if (volume >= 0 && 8 > volume) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
        } else {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
        }
    }

    boolean sendCommandSingle(byte subCmd) {
        byte[] data = new byte[1];

        data[0] = subCmd;
        return sendData((byte) -32, (byte) -30, data, data.length);
    }

    void sendMessage(int what) {
        Message message = handler.obtainMessage();

        message.what = what;
        handler.sendMessage(message);
    }

    // /////////////////////////////////外部事件////////////////////////////////////////////////////
    final void volumeChanged() {
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int volume  = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        // Only exact stream levels map to tone levels 0..5; with max 15 they are 0, 5, 7, 9, 11
        // and 15, and a level such as 3 sends nothing.
        if (volume == 0 || toneMuted) {
            setToneVolume(0);
        } else if (volume == maxVolume / 3) {
            setToneVolume(1);
        } else if (volume == maxVolume / 2) {
            setToneVolume(2);
        } else if (volume == (maxVolume * 3 / 5)) {
            setToneVolume(3);
        } else if (volume == (maxVolume * 3 / 4)) {
            setToneVolume(4);
        } else if (volume == maxVolume) {
            setToneVolume(5);
        }
    }

    final void increaseVolume() {
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int volume  = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Step is ceil(max/8). Setting the target minus 1 and then raising moves the stream while
        // showing the UI; the reported level is ceil(target/step). With max 15 and volume 6, the
        // target is 8 and the report is 4, sent as message 14.
        int step = (maxVolume + 7) / 8;
        int curValume;

        volume += step;
        if (volume > maxVolume) {
            volume = maxVolume;
        }
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume - 1, 0);
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
        curValume = (volume + step - 1) / step;
        sendIntMessage(14, "com.melvabex.bthandmic.EXTRA_VOLUME", curValume);
    }

    final void decreaseVolume() {
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int volume  = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int step = (maxVolume + 7) / 8;
        int setVolume;
        int curValume;

        volume -= step;
        if (volume < 0) {
            volume = 0;
        }
        // Mirror of increaseVolume: with max 15 and volume 6, the target is 4, it sets 5 and
        // lowers, and the report is (4 + 1) / 2 = 2.
        setVolume = volume + 1;
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, setVolume, 0);
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager
                .ADJUST_LOWER , AudioManager.FLAG_SHOW_UI);
        curValume = (volume + step - 1) / step;
        sendIntMessage(14, "com.melvabex.bthandmic.EXTRA_VOLUME", curValume);
    }

    final boolean isAudioActive() {
        // forceSco makes audio count as active even with no headset connected.
        return forceSco || headsetManager.isHeadsetConnected();
    }

    final boolean sendCurrentTime() {
        byte[] data = new byte[4];
        Calendar calendar = Calendar.getInstance();

        // Only hour, minute and second are sent; dataSize 3 leaves the fourth byte out.
        data[0] = (byte) (calendar.get(Calendar.HOUR_OF_DAY) & 0xff);
        data[1] = (byte) (calendar.get(Calendar.MINUTE) & 0xff);
        data[2] = (byte) (calendar.get(Calendar.SECOND) & 0xff);

        return sendData((byte) -48, (byte) -43, data, 3);
    }

    // /////////////////////////////////外部接口////////////////////////////////////////////////////
    public void destroy() {
        log.debug("destroyCore");

        // Acts only after create; handler and mainThread are cleared here, so any later send* call
        // fails on the null handler.
        if (context != null) {
            stop();
            telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
            context.unregisterReceiver(stateReceiver);
            context = null;

            headsetManager.stop();
            handler.getLooper().quit();
            handler = null;

            mainThread.interrupt();
            mainThread = null;
        }
    }

    public void create(Context context) {
        log.debug("createCore");
        this.context = context;
        // AudioConfig must be initialised before getRecordingSource or isPressedQuick are used.
        AudioConfig.init(context);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        headsetEvents = new HandmicEventDispatcher(this);
        scoEvents = new ScoStateDispatcher(this);
        headsetManager = new BluetoothAudioManager(context);
        headsetManager.start();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED);
        filter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
        filter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_CHANGED);
        filter.addAction("com.melvabex.bthandmic.action.PROFILE_CONNECTED");
        filter.addAction("com.melvabex.bthandmic.action.PROFILE_DISCONNECTED");
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");

        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        filter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        // Highest priority so this receiver is among the first for ordered broadcasts such as
        // outgoing calls.
        filter.setPriority(Integer.MAX_VALUE);
        telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        context.registerReceiver(stateReceiver, filter);
        mainThread = new CoreThread(this, CoreThread.class.getName());
        mainThread.start();
    }

	/**
	 * Sends payload in segments of at most 50 bytes, resuming from sentLength; each segment's
	 * offset goes into segmentOffset before buildPacket reads it. For example, 120 bytes go out as
	 * 50, 50 and 20 at offsets 0, 50 and 100. A write failure posts 513 and rethrows, with
	 * sentLength already past the failed segment.
	 */
	void writePacket(Packet mslAppdata) throws IOException {
        byte svData[] = new byte[1024];
        int packetSize;
        int remain;

        // No stream: logs and returns without throwing, so sendData still returns true.
        if (outputStream == null) {
            log.warn("btmic not connect");
        } else if (0 == mslAppdata.dataLength) {
            packetSize = buildPacket(mslAppdata, svData, 0);
            try {
                outputStream.write(svData, 0, packetSize);
            } catch (IOException e) {
            	log.warn(e.getMessage());
            	sendMessage(513);
            	throw e;
            }
        } else {
            while (mslAppdata.sentLength < mslAppdata.dataLength) {
                // Cleared each segment, though only the first packetSize bytes are written.
                Arrays.fill(svData, (byte) 0);
                if ((mslAppdata.sentLength + 50) > mslAppdata.dataLength) {
                    remain = mslAppdata.dataLength - mslAppdata.sentLength;
                } else {
                    remain = 50;
                }
                // sentLength moves past the segment before buildPacket runs, which is how the
                // final segment gets its 0x80 flag.
                mslAppdata.segmentOffset = mslAppdata.sentLength;
                mslAppdata.sentLength += remain;

                packetSize = buildPacket(mslAppdata, svData, remain);
                try {
                    outputStream.write(svData, 0, packetSize);
                } catch (IOException e) {
                	log.warn(e.getMessage());
                	sendMessage(513);
                	throw e;
                }
            }
        }
	}

    public void start(StateCallback callback, boolean autoConnect) {
        log.debug("startCore autoConnect " + autoConnect);
        if (mainThread == null) {
            log.warn("startCore mainThread not create");
        } else {
            // Waits in 100 ms steps for the thread created by create() to be running before
            // posting to it.
            while (!mainThread.isAlive()) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            started = true;
            this.callback = callback;
            this.autoConnect = autoConnect;
            // The timer first fires after 2 s and then every 30 s, and it is created only once
            // until stop cancels it.
            deadline = System.currentTimeMillis() + 300000L;
            if (null == timer) {
                timer = new Timer();
                timer.schedule(new CheckTimerTask(this), 2000, 30000);
            }
            sendMessage(1);
        }
    }

    public void burstTalk(String talker) {
        log.debug("burstTalk talker" + talker);
        sendMessage(4);
        sendNameEvent((byte) -47, talker);
    }

    public void setToneMute(boolean mute) {
        log.warn("setToneMute " + mute);
        toneMuted = mute;
        if (mute) {
            setToneVolume(0);
        } else {
            volumeChanged();
        }
    }

    public boolean sendLangType(byte lang) {
        byte[] data = new byte[1];

        log.debug("sendLangType " + lang);
        // Values above 2 send nothing and return false; 0..2 go out with main command -96 and sub
        // command -91.
        if (lang > 2) {
            data[0] = 1;
        } else {
            data[0] = lang;
            return sendData((byte) -96, (byte) -91, data, data.length);
        }
        return false;
    }

    public boolean sendData(byte mainCmd, byte subCmdType, byte[] data, int dataSize) {
        boolean ret = false;

        log.debug("send data with Main: " + mainCmd + " Sub: " + subCmdType + " datasize: " + dataSize);
        Packet deviceData = new Packet(this, mainCmd, subCmdType, data, dataSize);
        log.debug("packet data is produced");
        try {
            writePacket(deviceData);
            ret = true;
        } catch (IOException e) {
            // Failure only yields false; writePacket has already posted 513.
            log.debug("put packet data into queue fail, cause: " + e.getMessage());
        }
        return ret;
    }

    public void stop() {
        log.debug("stopCore");
        // Cancels the timer and tears down SPP, which also releases the audio source, then posts
        // 2; receivers stay registered until destroy.
        started = false;
        if (null != timer) {
            timer.cancel();
            timer  = null;
        }
        stopSpp();
        sendMessage(2);
    }

    public void burstListen(String talker) {
        log.debug("burstListen talker" + talker);
        sendMessage(5);
        sendNameEvent((byte) -46, talker);
    }

    public void setPressedQuick(boolean pttQuick) {
        log.debug("setPressedQuick " + pttQuick);
        AudioConfig.setPressedQuick(pttQuick);
    }

    public void chatAttach(String name) {
        log.debug("chatAttach " + name);
        sendNameEvent((byte) -45, name);
    }

    public boolean isStarted() {
        log.debug("isStart");
        return started;
    }

    public void burstIdle() {
        log.debug("burstIdle");
        sendMessage(6);
    }

    public int getRecordingSource() {
        return AudioConfig.getAudioSource();
    }

    public boolean isPressedQuick() {
        return AudioConfig.isPressedQuick();
    }

    PhoneStateListener callStateListener = new CallStateListener(this);

    // /////////////////////////////////接收蓝牙联接外部广播////////////////////////////////////////////////////
    boolean unicodeNames = true;
    /**
     * forceSco forces isAudioActive true; keepSco stops BtStateReceiver from turning SCO off on
     * outgoing calls; inCall is cleared by the call listeners.
     */
    boolean forceSco = false;
    boolean keepSco = true;
    boolean inCall = false;
    private BroadcastReceiver stateReceiver = new BtStateReceiver(this);

    public BtAudioSource getAudioSource() {
        return audioSource;
    }

    public boolean isUnicode() {
        return unicodeNames;
    }

    /**
     * Requests PTT only when a callback is set and isPressedQuick() is false.
     */
    public void requestPtt() {
        if (callback != null && !isPressedQuick()) {
            log.debug("onPttRequest");
            callback.onKeyEvent(1);
        }
    }

    public void sppConnected() {
        if (callback != null) {
            log.debug("onSppConnect");
            callback.onConnectionChanged(true);
        }
    }

    public void sppDisconnected() {
        if (callback != null) {
            log.debug("onSppDisconnect");
            callback.onConnectionChanged(false);
        }
    }

    public void scoConnected() {
        log.debug("onScoConnect");
        if (callback != null) {
            callback.onScoStateChanged(true);
        }
    }

    public void scoDisconnected() {
        log.debug("onScoDisconnect");
        try {
            // Recording is released before the callback hears about the SCO loss, so no read
            // continues on a dead link.
            getAudioSource().release();
        } catch (Exception e) {
            log.warn(e.getMessage());
        }
        if (callback != null) {
            callback.onScoStateChanged(false);
        }
    }

    public BluetoothAudioManager getHeadsetManager() {
        return headsetManager;
    }

    public void startSpp() {
        log.debug("startSppProcess");
        BluetoothDevice headsetDevice = headsetManager.getHeadsetDevice();
        if (headsetDevice != null) {
            try {
                // Tears down any previous socket and reader first, so only one socket and
                // ReadThread exist at a time.
                stopSpp();
                log.debug("startSppProcess createRfcommSocketToServiceRecord");
                socket = headsetDevice.createRfcommSocketToServiceRecord(sppUuid);
                sppThread = new ReadThread(this, ReadThread.class.getName());
                sppThread.start();
            } catch (IOException e) {
                // Socket creation failure is handled like a missing device: both dispatchers get
                // SPP_DISCONNECTED.
                log.warn(e.getMessage());
                stopSpp();
                scoEvents.onEvent(ScoEvent.SPP_DISCONNECTED);
                headsetEvents.onEvent(HandmicEvent.SPP_DISCONNECTED);
            }
        } else {
            log.warn("startSppProcess invalid headset device");
            socket = null;
            sppThread = null;
            scoEvents.onEvent(ScoEvent.SPP_DISCONNECTED);
            headsetEvents.onEvent(HandmicEvent.SPP_DISCONNECTED);
        }
    }

    public void stopSpp() {
        log.debug("stopSppConnect");

        try {
            // Order: audio source, reader thread, stream, socket; each failure is only logged, so
            // later steps still run.
            getAudioSource().release();
        } catch (Exception e) {
            log.warn(e.getMessage());
        }
        if (sppThread != null) {
            sppThread.stopReading();
            sppThread = null;
        }

        if (outputStream != null) {
            try {
                log.debug("stopSppConnect close outputStream");
                outputStream.close();
            } catch (IOException e) {
                log.warn(e.getMessage());
            }
        }
        // Nulled even if close failed, so writePacket treats the link as down.
        outputStream = null;

        if (socket != null) {
            try {
                log.debug("stopSppConnect close bluetooth socket");
                socket.close();
            } catch (IOException e) {
                log.warn(e.getMessage());
            }
            socket = null;
        }
    }
}
