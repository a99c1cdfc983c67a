/*
 * Drives a BaseActivity built with Robolectric. The title text must reach the title bar view. Key
 * code 251 pressed down must post exactly one PttKeyEvent to the default EventBus and finish the
 * activity. A repeat of that key is consumed but does neither.
 */
package com.dalvelio.ptt.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.TextView;

import com.dalvelio.ptt.R;
import com.dalvelio.ptt.receiver.PttKeyEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BaseActivityTest {

    /**
     * greenrobot EventBus finds the onEvent method by its name on a public class. The recorder
     * keeps the events in the order they arrive.
     */
    public static class Recorder {
        final List<Object> events = new ArrayList<Object>();

        public void onEvent(PttKeyEvent event) {
            events.add(event);
        }
    }

    @Test
    public void pttKeyDownPostsEntryOnceAndClosesTheScreen() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        activity.setTitleText("title");
        assertEquals("title", ((TextView) activity.findViewById(R.id.title_bar_txt_name)).getText().toString());

        Recorder recorder = new Recorder();
        EventBus.getDefault().register(recorder);
        try {
            // a repeat of a held key is swallowed without acting
            assertTrue(activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, 251, 1)));
            assertFalse(activity.isFinishing());
            // The two-argument constructor gives repeat count 0, so this press is the one that
            // acts.
            assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, 251)));
        } finally {
            // The default bus is static and outlives the test, so the recorder is removed even if
            // an assertion fails.
            EventBus.getDefault().unregister(recorder);
        }
        // Exactly one event is expected: the repeat must not have posted one.
        assertEquals("[PTT_KEY_ENTRY]", recorder.events.toString());
        assertTrue(activity.isFinishing());
    }
}
