/*
 * Builds an EmoGridView, sets a listener that stores the position and page of the last click, then
 * calls init. It then has the pager adapter build page 0 into a throwaway FrameLayout, and checks
 * the cell count and what two clicks report.
 */
package com.dalvelio.ptt.ui.widget;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;
import android.widget.GridView;

import com.dalvelio.ptt.ui.helper.EmojiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EmoGridViewTest {

    @Test
    public void lastCellOfAPageReportsThePageEndForDelete() {
        EmoGridView grid = new EmoGridView(RuntimeEnvironment.getApplication(), null);
        // An array, so the anonymous listener can write the results the test reads.
        final int[] reported = new int[2];
        grid.setOnEmoGridViewItemClick(new EmojiPageListener() {
            @Override
            public void onEmojiSelected(int position, int page) {
                reported[0] = position;
                reported[1] = page;
            }
        });
        grid.init();
        GridView page = (GridView) grid.getAdapter().instantiateItem(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        int emojiCount = EmojiManager.getInstance(RuntimeEnvironment.getApplication()).getEmojiCodes().length;

        // the set has fewer than 20 emoji: one page, its emoji then the delete cell
        assertEquals(emojiCount + 1, page.getAdapter().getCount());
        // performItemClick takes (view, position, id); no view is needed for the listener to fire.
        page.performItemClick(null, 1, 1);
        assertEquals(1, reported[0]);
        // The last index is the delete cell. It reports its own position, emojiCount, on page 0,
        // which is how the caller tells delete from an emoji.
        page.performItemClick(null, emojiCount, emojiCount);
        assertEquals(emojiCount, reported[0]);
        assertEquals(0, reported[1]);
    }
}
