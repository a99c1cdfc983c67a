package com.dalvelio.ptt.ui.activity;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * @Description : 图片列表界面清空按钮的点击监听
 */
class ImageGridClearListener implements OnClickListener
{
    /**
     * 图片列表页面类对象
     */
    final ImageGridActivity activity;    
    
    /**
     * 构造方法，初始化页面类
     * @param act 图片列表页面类对象
     */
    ImageGridClearListener(ImageGridActivity act)
    {
        activity = act;
    }

    /**
     * 点击清空按钮后会清空当前选择的图片，调用setSelection方法，并关闭当前页面
     */
    @Override
    public void onClick(View v)
    {
        // The null map is the clear request, and it is
        // made before the page finishes.
        ImageGridActivity.albumAdapter.setSelectedItems(null);
        activity.finish();
    }
    
}
