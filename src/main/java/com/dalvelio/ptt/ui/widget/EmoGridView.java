/*
 * A ViewPager whose pages are made on demand as 7-column GridViews. Each page gets its own
 * EmojiPageAdapter and EmojiClickListener, both bound to the page number, and both map a cell to
 * its index as page * PAGE_SIZE + cell. init must be called before any page exists. The listener
 * field is read at tap time, so it may be set before or after init.
 */
package com.dalvelio.ptt.ui.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.dalvelio.ptt.ui.helper.EmojiManager;

/**
 * The emoji picker: pages of 20 emoji, each page ending with a delete cell. A tap reports the
 * emoji's index in EmojiManager's codes; the delete cell reports the index after the page's last
 * emoji.
 */
public class EmoGridView extends ViewPager {

    static final int PAGE_SIZE = 20;

    private EmojiPageListener listener;

    public EmoGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnEmoGridViewItemClick(EmojiPageListener listener) {
        this.listener = listener;
    }

    public void init() {
        final int[] codes = EmojiManager.getInstance(getContext()).getEmojiCodes();
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Ceiling division: with 4 codes, (4 + 19) / 20 = 1 page, and with no codes there
                // is still 1 page holding only the delete cell.
                return Math.max(1, (codes.length + PAGE_SIZE - 1) / PAGE_SIZE);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int page) {
                GridView grid = new GridView(getContext());
                grid.setNumColumns(7);
                // A fresh grid is built each time a page is instantiated, and destroyItem removes
                // it again.
                grid.setAdapter(new EmojiPageAdapter(page));
                grid.setOnItemClickListener(new EmojiClickListener(page));
                container.addView(grid);
                return grid;
            }

            @Override
            public void destroyItem(ViewGroup container, int page, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
    }

    /**
     * Index after the last emoji of the page: the position its delete cell reports.
     */
    private int pageEnd(int page) {
        // With 4 codes, page 0 gives min(20, 4) = 4.
        return Math.min((page + 1) * PAGE_SIZE, EmojiManager.getInstance(getContext()).getEmojiCodes().length);
    }

    private class EmojiClickListener implements AdapterView.OnItemClickListener {
        private final int page;

        EmojiClickListener(int page) {
            this.page = page;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int cell, long id) {
            if (listener != null) {
                // With 4 codes, the delete cell on page 0 is cell 4 and reports position 4, which
                // equals codes.length. A listener tells delete apart by that index, not by a
                // separate flag.
                listener.onEmojiSelected(page * PAGE_SIZE + cell, page);
            }
        }
    }

    private class EmojiPageAdapter extends BaseAdapter {
        private final int page;

        EmojiPageAdapter(int page) {
            this.page = page;
        }

        /** the page's emoji plus the delete cell */
        @Override
        public int getCount() {
            // With 4 codes, page 0 has 4 - 0 + 1 = 5 cells.
            return pageEnd(page) - page * PAGE_SIZE + 1;
        }

        @Override
        public Object getItem(int cell) {
            return null;
        }

        @Override
        public long getItemId(int cell) {
            return cell;
        }

        @Override
        public View getView(int cell, View convertView, ViewGroup parent) {
            ImageView view = convertView == null ? new ImageView(getContext()) : (ImageView) convertView;
            // Cells are 36dp tall with one sixth of that as padding; at density 2 that is 72px
            // with 12px on each side.
            int side = (int) (36 * getResources().getDisplayMetrics().density);
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, side));
            view.setPadding(side / 6, side / 6, side / 6, side / 6);
            int position = page * PAGE_SIZE + cell;
            // Only the cell at pageEnd is the delete cell; every earlier cell is an emoji.
            if (position == pageEnd(page)) {
                view.setImageResource(android.R.drawable.ic_input_delete);
            } else {
                EmojiManager manager = EmojiManager.getInstance(getContext());
                // The emoji's code maps to its "[name]" text, and the text maps to the raw GIF id.
                String text = manager.getEmojiMap().get(manager.getEmojiCodes()[position]);
                view.setImageResource(manager.getResId(text));
            }
            return view;
        }
    }
}
