/*
 * Scroll listener that pauses image loading in the shared album adapter while the list moves,
 * whether by finger or by fling. It turns loading back on only when the list comes to rest.
 * onScroll does nothing.
 */
package com.dalvelio.ptt.ui.activity;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

/**
 * 用于列表滚动处理，滚动时暂停图片加载，停止滚动时恢复加载
 * 
 */
class ImageGridScrollListener implements OnScrollListener
{
    /**
     * 图片列表页面对象
     */
    final ImageGridActivity activity;
    
    /**
     * 构造方法，初始化变量
     * @param act 图片列表页面对象
     */
    ImageGridScrollListener(ImageGridActivity act)
    {
        activity = act;
    }
    
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        switch(scrollState)
        {
        // FLING and TOUCH_SCROLL take the same action, and only IDLE re-enables loading. So
        // loading stays paused through a drag that turns into a fling, until the list stops.
        case OnScrollListener.SCROLL_STATE_FLING:
            ImageGridActivity.albumAdapter.disableImageLoading();                 //滚动时暂停加载
            break;
           //手指松开，列表滚动停止
        case OnScrollListener.SCROLL_STATE_IDLE:                   
        	ImageGridActivity.albumAdapter.enableImageLoading();                   //恢复加载
            break;
        case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
        	ImageGridActivity.albumAdapter.disableImageLoading();                  //滚动时暂停加载
            break;
        // Any other state value leaves loading as it was.
        default:
            break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        //do nothing
    }
}
