/*
 * Checks that AmplitudeHandler, on message 1, reads the recorder's raw amplitude and reports a
 * level to the record listener. A recorder forced into RECORDING with amplitude 12000 must report
 * 120.0.
 */
package com.brinofen.phone.core.voice.multimedia;

import static org.junit.Assert.assertEquals;

import android.os.Message;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AmplitudeHandlerTest {

    @Test
    public void loudSpeechReportsAHighLevel() throws Exception {
        // A one-element array lets the anonymous listener write a result that the test can read
        // afterwards.
        final double[] level = new double[1];
        AudioRecordManager manager = new AudioRecordManager();
        manager.mAudRecord = new CCPAudioRecorder();
        // The state field is private, so reflection puts the recorder in RECORDING without
        // starting real audio capture.
        Field state = CCPAudioRecorder.class.getDeclaredField("state");
        state.setAccessible(true);
        state.set(manager.mAudRecord, CCPAudioRecorder.State.RECORDING);
        manager.listener = new AudioRecordManager.OnRecordListener() {
            @Override
            public void onRecordingAmplitude(double amplitude) {
                level[0] = amplitude;
            }

            @Override
            public void onRecordingTimeOut(long limit) {
            }
        };
        manager.mAudRecord.mAmplitude = 12000;
        AmplitudeHandler handler = new AmplitudeHandler(manager);
        handler.handleMessage(Message.obtain(handler, 1));

        assertEquals(120.0, level[0], 0.001);
    }
}
