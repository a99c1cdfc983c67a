/*
 * PagerAdapter over PreviewActivity's imageViews array. It adds a view to the container on
 * instantiate and removes it on destroy, and each page's key is the view itself.
 */
package com.dalvelio.ptt.ui.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public class PreviewPagerAdapter extends PagerAdapter {
    public PreviewPagerAdapter(final PreviewActivity owner) {
        this.owner = owner;
    }

    private final PreviewActivity owner;

    @Override
    public Object instantiateItem(View container, int position) {
        // Any exception from addView, such as one for a view that already has a parent, is
        // swallowed; the view is still returned as the page key.
        try {
            ((ViewGroup) container).addView(this.owner.imageViews[position]);
        } catch (Exception e) {
        }

        return this.owner.imageViews[position];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches because instantiateItem returns the view itself as the key.
        return view == object;
    }

    @Override
    public int getCount() {
        return this.owner.imageViews.length;
    }

}
