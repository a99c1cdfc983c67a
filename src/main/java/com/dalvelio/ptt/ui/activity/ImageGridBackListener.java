/*
 * Click handler for the image grid's back button; it only finishes the owning ImageGridActivity,
 * with no result set and the selection left as it is.
 */
package com.dalvelio.ptt.ui.activity;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * @Description : 图片列表界面返回按钮的监听
 */
class ImageGridBackListener implements OnClickListener
{
    /**
     * 图片列表页面类对象
     */
    final ImageGridActivity activity;
    
    /**
     * 构造方法
     * @param act 图片列表页面对象
     */
    ImageGridBackListener(ImageGridActivity act)
    {
        activity = act;
    }

    /**
     * 点击返回按钮后关闭当前的页面
     */
    @Override
    public void onClick(View v)
    {
        activity.finish();
    }
}
