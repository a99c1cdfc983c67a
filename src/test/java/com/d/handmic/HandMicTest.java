/*
 * Checks that HandMic's audio stream falls back to the phone microphone through AudioRecord. A
 * Robolectric audio source fills every read with 7s, and the test reads one 320-byte frame and
 * checks which audio source the stream opened.
 */
package com.d.handmic;

import static org.junit.Assert.assertEquals;

import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HandMicTest {

    @After
    public void tearDown() {
        // HandMic is set up statically, so destroy after each test keeps one test's init from
        // carrying into the next.
        HandMic.destroy();
    }

    @Test
    public void withoutHandMicRecordingReadsThePhoneMicrophone() {
        final AudioRecord[] opened = new AudioRecord[1];
        // The provider is called with each AudioRecord that reads, which lets the test capture the
        // record the stream opened.
        ShadowAudioRecord.setSourceProvider(record -> {
            opened[0] = record;
            return new ShadowAudioRecord.AudioRecordSource() {
                @Override
                public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                    Arrays.fill(data, offset, offset + size, (byte) 7);
                    return size;
                }
            };
        });
        HandMic.init(RuntimeEnvironment.getApplication());

        AudioStream stream = HandMic.getAudioStream();
        stream.create();
        stream.start();
        byte[] frame = new byte[320];
        assertEquals(320, stream.read(frame, 0, frame.length));
        // Checking the last byte shows the whole frame was filled, not just a prefix.
        assertEquals(7, frame[319]);
        assertEquals(MediaRecorder.AudioSource.VOICE_COMMUNICATION, opened[0].getAudioSource());
        stream.release();
    }
}
