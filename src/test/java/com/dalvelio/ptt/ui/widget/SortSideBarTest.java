/*
 * Lays out a SortSideBar 270 px high so each letter cell is 10 px. It sends it a touch sequence
 * and records the letters the listener gets. While a finger is down, the overlay TextView shows
 * the touched letter; after release it is hidden.
 */
package com.dalvelio.ptt.ui.widget;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SortSideBarTest {

    @Test
    public void reportsTheLetterUnderTheFingerAndHidesItOnRelease() {
        SortSideBar bar = new SortSideBar(RuntimeEnvironment.getApplication(), null);
        TextView overlay = new TextView(RuntimeEnvironment.getApplication());
        final List<String> letters = new ArrayList<String>();
        // The bar writes the current letter into this view and toggles its visibility.
        bar.setTextView(overlay);
        bar.setOnTouchingLetterChangedListener(new LetterChangeListener() {
            @Override
            public void onTouchingLetterChanged(String letter) {
                letters.add(letter);
            }
        });
        // 27 cells of 10 px: A at the top, C in the third, # at the bottom
        bar.layout(0, 0, 24, 270);
        // y = 25 falls in cell 25 / 10 = 2, which is C.
        touch(bar, MotionEvent.ACTION_DOWN, 25);
        // y = 29 is still cell 2, so no second C is expected in the reported list.
        touch(bar, MotionEvent.ACTION_MOVE, 29);
        assertEquals("C", overlay.getText().toString());
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // y = 265 is cell 26, the last one, which is #.
        touch(bar, MotionEvent.ACTION_MOVE, 265);
        // Release at the same cell reports no new letter and hides the overlay.
        touch(bar, MotionEvent.ACTION_UP, 265);

        assertEquals("[C, #]", letters.toString());
        assertEquals(View.GONE, overlay.getVisibility());
    }

    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        // obtain takes (downTime, eventTime, action, x, y, metaState). x = 5 lies inside the 24 px
        // width.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, y, 0));
    }
}
