/*
 * Pages full-size previews of the images currently selected in the album grid, with a row of dots
 * and a select toggle. The selection adapter comes from ImageGridActivity's static getter when the
 * activity object is created. setupViewPager builds one ImageView per entry in the selection map's
 * key order, and onPageSelected walks the same key order to turn a pager index back into a map
 * key, stored in currentPosition. The back and select buttons and the pager adapter are objects
 * given this activity.
 */
package com.dalvelio.ptt.ui.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalvelio.ptt.R;
import com.dalvelio.ptt.ui.adapter.album.ImageGridAdapter;
import com.dalvelio.ptt.ui.adapter.album.AlbumImage;
import com.dalvelio.ptt.ui.widget.CustomViewPager;
import com.dalvelio.ptt.util.BitmapLoader;
import com.dalvelio.ptt.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class PreviewActivity extends Activity implements ViewPager.OnPageChangeListener {
    private CustomViewPager viewPager;
    private ImageView[] dotViews;
    ImageView[] imageViews;
    private ViewGroup dotContainer;
    private ImageView backButton;
    ImageView selectButton;

    /**
     * Captured when the activity object is constructed, before onCreate runs.
     */
    final ImageGridAdapter imageSelection = ImageGridActivity.getAlbumAdapter();

    Map unselectedImages = new HashMap();
    /**
     * Holds a selection-map key, not a pager index; -1 until setupViewPager sets it to the first
     * key.
     */
    int currentPosition = -1;
    private Logger logger = Logger.getLogger(PreviewActivity.class);

    private void bindViews() {
        viewPager = findViewById(R.id.viewPager);
        dotContainer = findViewById(R.id.viewGroup);
        backButton = findViewById(R.id.back_btn);
        selectButton = findViewById(R.id.select_btn);

        backButton.setOnClickListener(new PreviewBackClickListener(this));
        selectButton.setOnClickListener(new PreviewSelectClickListener(this));
    }

    private void setupViewPager() {
        // imageViews is sized here so the loop below can fill it by index.
        this.imageViews = new ImageView[imageSelection.getSelectedItems().size()];

        // Dots are created only for two or more images, so dotViews stays null for a single one.
        if (imageSelection.getSelectedItems().size() > 1) {
            dotViews = new ImageView[imageSelection.getSelectedItems().size()];
            for (int i = 0; i < dotViews.length; i++) {
                ImageView imageView = new ImageView(this);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
                dotViews[i] = imageView;
                if (i == 0) {
                    dotViews[i].setBackgroundResource(R.drawable.tt_default_dot_down);
                } else {
                    dotViews[i].setBackgroundResource(R.drawable.tt_default_dot_up);
                }
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                layoutParams.leftMargin = 5;
                layoutParams.rightMargin = 5;
                dotContainer.addView(imageView, layoutParams);
            }
        }

        int position = -1;

        // position starts at -1 and is pre-incremented, so the first key fills index 0 and becomes
        // currentPosition.
        for (Integer key : imageSelection.getSelectedItems().keySet()) {
            AlbumImage item = imageSelection.getSelectedItems().get(key);
            ImageView imageView = new ImageView(this);
            imageViews[++position] = imageView;

            Bitmap b = BitmapLoader.loadBitmap(item.getPath(), this);
            // If the full image can't be loaded the thumbnail is tried; if both fail the page
            // stays blank.
            if (b == null) {
                b = BitmapLoader.loadBitmap(item.getThumbPath(), this);
            }
            if (b != null) {
                imageView.setImageBitmap(b);
            }
            if (position == 0) {
                this.currentPosition = key;
            }
        }

        viewPager.setAdapter(new PreviewPagerAdapter(this));
        viewPager.setOnPageChangeListener(this);

        // setScanScroll gets false for a single image and true otherwise.
        if (imageSelection.getSelectedItems().size() == 1) {
            viewPager.setScanScroll(false);
        } else {
            viewPager.setScanScroll(true);
        }

        viewPager.setCurrentItem(0);
    }

    /**
     * Marks the dot at position as down and all others as up; it needs dotViews, which exists only
     * when more than one image is selected.
     */
    private void updateDots(int position) {
        for (int i = 0; i < dotViews.length; i++) {
            if (i == position) {
                dotViews[i].setBackgroundResource(R.drawable.tt_default_dot_down);
            } else {
                dotViews[i].setBackgroundResource(R.drawable.tt_default_dot_up);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Counts through the keySet until it reaches the pager index, which matches setupViewPager
        // only while the map's iteration order stays the same. The select button then shows
        // whether that image is still selected.
        int i = -1;
        for (Integer key : imageSelection.getSelectedItems().keySet()) {
            i++;
            if (i == position) {
                this.currentPosition = key;
                AlbumImage item = imageSelection.getSelectedItems().get(key);
                if (item.isSelected()) {
                    selectButton.setImageResource(R.drawable.tt_album_img_selected);
                } else {
                    selectButton.setImageResource(R.drawable.tt_album_img_select_nor);
                }
            }
        }

        updateDots(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        logger.debug("pic#PreviewActivity onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tt_activity_preview);
        bindViews();
        setupViewPager();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
