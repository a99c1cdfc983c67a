/*
 * Stands in for com.handmark.pulltorefresh.library.PullToRefreshBase of Android-PullToRefresh
 * (not served): a vertical layout holding an indicator above the refreshable view. Pulling down
 * while the view is at its top shows the indicator and calls onPullDownToRefresh;
 * onRefreshComplete hides it again.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final ImageView indicator;
    private final T refreshableView;
    private final int pullDistance;
    private OnRefreshListener2<T> listener;
    private boolean refreshing = false;
    private float downY = -1;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        pullDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 3;
        indicator = new ImageView(context);
        indicator.setVisibility(GONE);
        addView(indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the refreshable view shows its first row at the top. */
    protected abstract boolean isReadyForPullStart();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        return drawable -> indicator.setImageDrawable(drawable);
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public final void onRefreshComplete() {
        refreshing = false;
        indicator.setVisibility(GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = isReadyForPullStart() ? event.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY >= 0 && !refreshing && listener != null
                        && event.getY() - downY > pullDistance) {
                    downY = -1;
                    refreshing = true;
                    indicator.setVisibility(VISIBLE);
                    listener.onPullDownToRefresh(this);
                }
                break;
            default:
                downY = -1;
                break;
        }
        // A pull that may start keeps the gesture here even when the list does not take it.
        return super.dispatchTouchEvent(event) || downY >= 0;
    }
}
