/*
 * FragmentPagerAdapter over a raw list of fragments for the message image preview. Each page is
 * taken from the list by position, and the page count is the list size.
 */
package com.dalvelio.ptt.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class ImagePagerAdapter extends FragmentPagerAdapter {
    /**
     * Raw list; each element must be a Fragment because getItem casts it.
     */
    ArrayList fragments;

    public ImagePagerAdapter(final PreviewMessageImagesActivity owner, FragmentManager fm, ArrayList fragments) {
        super(fm);
        this.owner = owner;
        this.fragments = fragments;
    }

    private final PreviewMessageImagesActivity owner;

    @Override
    public Fragment getItem(int position) {
        return (Fragment) this.fragments.get(position);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }
}
