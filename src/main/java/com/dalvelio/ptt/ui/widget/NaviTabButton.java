/*
 * A bottom tab built in code as a vertical LinearLayout: a 28dp icon over a 12sp title. The owner
 * sets the index and both drawables, then calls setSelectedButton to switch the icon and the title
 * colour. The button listens to its own clicks, so a tap anywhere on it reaches onClick, which
 * casts the context to MainActivity. The view must therefore be created with that activity as its
 * context.
 */
package com.dalvelio.ptt.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvelio.ptt.R;
import com.dalvelio.ptt.ui.activity.MainActivity;

/**
 * A bottom tab of the main screen: icon over title. A tap selects its tab in MainActivity.
 */
public class NaviTabButton extends LinearLayout implements View.OnClickListener {

    private final ImageView iconView;
    private final TextView titleView;
    private Drawable selectedImage;
    private Drawable unselectedImage;
    /**
     * Passed to MainActivity.selectTab; it stays 0 until setIndex is called.
     */
    private int index;

    public NaviTabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        iconView = new ImageView(context);
        // At density 2 the icon is 56px square.
        int side = (int) (28 * getResources().getDisplayMetrics().density);
        addView(iconView, new LayoutParams(side, side));
        titleView = new TextView(context);
        titleView.setTextSize(12);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(this);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setSelectedImage(Drawable drawable) {
        this.selectedImage = drawable;
    }

    public void setUnselectedImage(Drawable drawable) {
        this.unselectedImage = drawable;
    }

    public void setSelectedButton(boolean selected) {
        // A drawable not yet set is null here and clears the icon.
        iconView.setImageDrawable(selected ? selectedImage : unselectedImage);
        titleView.setTextColor(getResources().getColor(selected ? R.color.title_bg : R.color.text_secondary));
    }

    @Override
    public void onClick(View v) {
        ((MainActivity) getContext()).selectTab(index);
    }
}
