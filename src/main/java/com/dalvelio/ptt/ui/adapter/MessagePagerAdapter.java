/*
 * Serves a fixed list of page views to a ViewPager. Each page object is itself a View:
 * instantiateItem adds it to the container and returns it as the key, isViewFromObject matches by
 * identity, and destroyItem removes it again. Errors while adding or removing are logged, and a
 * failed add returns null.
 */
package com.dalvelio.ptt.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.dalvelio.ptt.util.Logger;

import java.util.List;

public class MessagePagerAdapter extends PagerAdapter {
    private List pages = null;
    private Logger logger = Logger.getLogger(MessagePagerAdapter.class);

    public MessagePagerAdapter(List pages) {
        this.pages = pages;
    }

    @Override
    public int getItemPosition(Object object) {
        // PagerAdapter's default reports positions as unchanged, so a data-set change does not
        // rebuild pages that already exist.
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object result = null;
        try {
            // The page is inserted at child index 0 rather than appended; position only selects
            // which page is taken from the list.
            container.addView((View)this.pages.get(position), 0);
            result = this.pages.get(position);
        }
        catch (Exception e) {
            logger.error(e.getMessage());
        }
        return result;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        try {
            container.removeView((View)this.pages.get(position));
        }
        catch (Exception e) {
            logger.error(e.getMessage());
        }
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public int getCount() {
        return this.pages.size();
    }
}
