/*
 * Stands in for com.polites.android.GestureImageView (gesture-imageview, not served): the callers
 * use it as a plain ImageView inflated from a layout.
 */
package com.polites.android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GestureImageView extends ImageView {

    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
