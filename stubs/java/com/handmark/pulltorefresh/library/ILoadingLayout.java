/*
 * Stands in for com.handmark.pulltorefresh.library.ILoadingLayout of Android-PullToRefresh
 * (not served): the drawable shown while a pull refreshes.
 */
package com.handmark.pulltorefresh.library;

import android.graphics.drawable.Drawable;

public interface ILoadingLayout {
    void setLoadingDrawable(Drawable drawable);
}
