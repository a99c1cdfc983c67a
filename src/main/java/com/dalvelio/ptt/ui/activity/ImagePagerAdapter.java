package com.dalvelio.ptt.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.ab;
import android.support.v4.app.t;

import java.util.ArrayList;

/**
 * Serves the given list of fragments as pages.
 */
public class ImagePagerAdapter extends ab {
    ArrayList fragments;

    public ImagePagerAdapter(final PreviewMessageImagesActivity owner, t fm, ArrayList fragments) {
        super(fm);
        this.owner = owner;
        this.fragments = fragments;
    }

    private final PreviewMessageImagesActivity owner;

    @Override
    public Fragment a(int position) {
        // Position must lie in 0 to size minus 1 of the list.
        return (Fragment) this.fragments.get(position);
    }

    @Override
    public int b() {
        // Page count always follows the current list size.
        return this.fragments.size();
    }
}
