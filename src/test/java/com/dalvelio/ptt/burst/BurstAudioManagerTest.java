/*
 * Exercises BurstAudioManager with Robolectric's audio shadows. manager() makes every microphone
 * read return bytes of value 7, initialises the preferences and HandMic, attaches a
 * PttServiceController whose dispatch and register2 do nothing, and overrides sendVoice so each
 * outgoing frame and talker id goes into a queue. One test grants the floor, reads a frame, then
 * releases and checks that frames stop; the other starts playback of a received frame and checks
 * that toggling the tip mode leaves the audio track silent. tearDown destroys HandMic, which
 * manager() initialises in each test.
 */
package com.dalvelio.ptt.burst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.d.handmic.HandMic;
import com.dalvelio.ptt.db.prefs.ConfigKey;
import com.dalvelio.ptt.db.prefs.SystemPreferences;
import com.dalvelio.ptt.pttservice.manager.PttServiceController;
import com.google.protobuf.ByteString;

import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BurstAudioManagerTest {

    @After
    public void tearDown() {
        HandMic.destroy();
    }

    /**
     * Blocking queues, so the test can wait with a timeout for frames added from whatever thread
     * calls sendVoice.
     */
    private final BlockingQueue<Integer> talkers = new LinkedBlockingQueue<>();
    private final BlockingQueue<byte[]> frames = new LinkedBlockingQueue<>();

    private BurstAudioManager manager() {
        Application app = RuntimeEnvironment.getApplication();
        // Fills the whole requested range and returns its size, so each read is a full buffer of
        // 7s; a frame ending in 7 therefore came from the microphone.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                Arrays.fill(data, offset, offset + size, (byte) 7);
                return size;
            }
        });
        SystemPreferences.getInstance().init(app);
        HandMic.init(app);
        PttServiceController service = new PttServiceController() {
            @Override
            public int dispatch(int serviceCode, ByteString response) {
                return 0;
            }

            @Override
            public void register2() {
            }
        };
        service.attach(app);
        return new BurstAudioManager(service) {
            @Override
            public void sendVoice(int id, byte[] voice, int length) {
                talkers.add(id);
                frames.add(voice);
            }
        };
    }

    @Test
    public void microphoneFramesGoOutOnlyWhileTheFloorIsHeld() throws Exception {
        BurstAudioManager manager = manager();

        // Request then grant for talker 3; poll then waits up to five seconds for the first frame.
        manager.onRequest(3);
        manager.onGrant(3);
        byte[] frame = frames.poll(5, TimeUnit.SECONDS);
        assertNotNull(frame);
        // Frames are 320 bytes long, and the last one holds the microphone's value.
        assertEquals(320, frame.length);
        assertEquals(7, frame[319]);
        assertEquals(Integer.valueOf(3), talkers.peek());

        manager.onRelease(3);
        // Cleared after the release, so frames sent before it took effect don't count; any frame
        // in the next 300 ms fails the test.
        frames.clear();
        Thread.sleep(300);
        assertTrue(frames.isEmpty());
    }

    @Test
    public void switchingTheTipModeWhileListeningStopsThePlayback() throws Exception {
        BurstAudioManager manager = manager();
        manager.onTaken(5);
        // One frame of 3200 zero bytes from talker 5, who holds the floor.
        manager.onVoiceFrame(5, new byte[3200], 3200);

        // Inverts whatever value the switch holds, so the call changes the mode whatever the
        // default is.
        manager.setTipEnabled(!SystemPreferences.getInstance().getBoolean(ConfigKey.SYSTEM_TIP_SWITCH));
        final AtomicInteger written = new AtomicInteger();
        // Counts writes to any AudioTrack in the 300 ms after the switch; added only after it, so
        // writes made before do not count.
        ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> written.incrementAndGet();
        ShadowAudioTrack.addAudioDataListener(listener);
        Thread.sleep(300);
        ShadowAudioTrack.removeAudioDataListener(listener);
        assertEquals(0, written.get());
    }
}
