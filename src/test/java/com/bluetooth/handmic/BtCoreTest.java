package com.bluetooth.handmic;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BtCoreTest {

    private final ByteArrayOutputStream sent = new ByteArrayOutputStream();

    /** A core as create() leaves it, its handler on the main looper and what it sends kept. */
    private BtCore core() {
        BtCore core = new BtCore();
        core.context = RuntimeEnvironment.getApplication();
        core.audioManager = (AudioManager) core.context.getSystemService(Context.AUDIO_SERVICE);
        core.headsetEvents = new HandmicEventDispatcher(core);
        core.sppEvents = new ScoStateDispatcher(core);
        core.handler = new CoreHandler(core, Looper.getMainLooper());
        core.outputStream = sent;
        return core;
    }

    /** Whether the device was sent a one-byte setting (main command A0) with this sub-command and value. */
    private boolean sentSetting(int subCmd, int value) {
        byte[] setting = {(byte) 0xA0, (byte) subCmd, (byte) 0x80, 1, 0, (byte) value};
        return new String(sent.toByteArray(), StandardCharsets.ISO_8859_1)
                .contains(new String(setting, StandardCharsets.ISO_8859_1));
    }

    @Test
    @Config(qualifiers = "zh-rTW")
    public void aTaiwanPhoneSendsTheTaiwanLanguageOnConnect() {
        BtCore core = core();
        core.handler.handleMessage(core.handler.obtainMessage(512));
        assertTrue(sentSetting(0xA5, 1));
    }
}
