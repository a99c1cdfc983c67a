/*
 * Robolectric tests of BtCore. Most of them build a core by hand and keep every byte it writes in
 * a buffer. They check the setting frames it sends, the stream volume it sets, the version it
 * parses from a socket read in two pieces, and that phone state stops reaching it after destroy.
 */
package com.bluetooth.handmic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BtCoreTest {

    /**
     * Takes the place of the device link: every byte the core writes lands here for sentSetting to
     * search.
     */
    private final ByteArrayOutputStream sent = new ByteArrayOutputStream();

    /** A core as create() leaves it, its handler on the main looper and what it sends kept. */
    private BtCore core() {
        BtCore core = new BtCore();
        core.context = RuntimeEnvironment.getApplication();
        core.audioManager = (AudioManager) core.context.getSystemService(Context.AUDIO_SERVICE);
        core.headsetEvents = new HandmicEventDispatcher(core);
        core.scoEvents = new ScoStateDispatcher(core);
        core.handler = new CoreHandler(core, Looper.getMainLooper());
        core.outputStream = sent;
        return core;
    }

    /** Whether the device was sent a one-byte setting (main command A0) with this sub-command and value. */
    private boolean sentSetting(int subCmd, int value) {
        // The frame is A0, the sub-command, 80, 01, 00 and the value. ISO-8859-1 maps each byte to
        // exactly one char, so a substring search finds the frame anywhere among the sent bytes.
        byte[] setting = {(byte) 0xA0, (byte) subCmd, (byte) 0x80, 1, 0, (byte) value};
        return new String(sent.toByteArray(), StandardCharsets.ISO_8859_1)
                .contains(new String(setting, StandardCharsets.ISO_8859_1));
    }

    @Test
    @Config(qualifiers = "zh-rTW")
    public void aTaiwanPhoneSendsTheTaiwanLanguageOnConnect() {
        BtCore core = core();
        // The message is handed straight to handleMessage rather than queued, so it runs
        // synchronously. Under the zh-rTW locale, the assertion expects sub-command A5 with value
        // 1.
        core.handler.handleMessage(core.handler.obtainMessage(512));
        assertTrue(sentSetting(0xA5, 1));
    }

    @Test
    public void theVolumeUpKeyRaisesTheStreamOneStepAndTellsTheDeviceItsLevel() {
        BtCore core = core();
        shadowOf(core.audioManager).setStreamMaxVolume(15);
        core.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 6, 0);
        // Starting from 6 of a maximum of 15, one call must leave the stream at 8 and send the
        // device level 4; idling the main looper first runs what the call posted there.
        core.increaseVolume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(8, core.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(sentSetting(0xA6, 4));
    }

    @Test
    public void anInitialWordSplitAcrossTwoReadsIsTakenWhole() throws Exception {
        BtCore core = core();
        core.socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55")
                .createRfcommSocketToServiceRecord(UUID.randomUUID());
        // Bytes written to this feeder come out of the socket's input stream, so the test plays
        // the device.
        OutputStream device = shadowOf(core.socket).getInputStreamFeeder();
        ReadThread reader = new ReadThread(core, "reader");
        reader.start();
        device.write("@@VL-V".getBytes());
        // Waits until the reader has drained the first half, so the second half arrives as a
        // separate read that must be joined to it.
        while (core.socket.getInputStream().available() > 0) {
            Thread.sleep(10);
        }
        device.write("100 1.00".getBytes());
        // Polls at most 100 times, 20 ms apart (about 2 s), for the reader thread to publish the
        // joined version.
        for (int i = 0; i < 100 && !"V100 1.00".equals(core.version); i++) {
            Thread.sleep(20);
        }
        reader.stopReading();
        assertEquals("V100 1.00", core.version);
        assertFalse(core.unicodeNames);
    }

    @Test
    public void aPhoneCallAfterDestroyNoLongerReachesTheCore() throws Exception {
        BtCore core = new BtCore();
        core.create(RuntimeEnvironment.getApplication());
        // The handler is not yet set when create returns, so the test spins until it exists before
        // destroying.
        while (core.handler == null) {
            Thread.sleep(10);
        }
        core.destroy();
        // inCall is set by hand; a ringing state after destroy must leave it true, showing the
        // call listener no longer changes the core.
        core.inCall = true;
        shadowOf(core.telephonyManager).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertTrue(core.inCall);
    }
}
