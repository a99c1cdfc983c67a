/*
 * Item click handler for the image grid that only asks the static album adapter to redraw. The
 * clicked position and id are not used.
 */
package com.dalvelio.ptt.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

/**
 * @Description : 图片列表界面的点击监听
 */
class ImageGridItemClickListener implements OnItemClickListener
{
    /**
     * 图片列表页面类对象
     */
    final ImageGridActivity activity;
    
    /**
     * 构造方法
     * @param act 图片列表页面类对象
     */
    ImageGridItemClickListener(ImageGridActivity act)
    {
        activity = act;
    }

    /**
     * 点击列表项时，调用notifyDataSetChanged通知数据改变了
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // albumAdapter is static on ImageGridActivity, so this reaches the shared adapter and not
        // anything held in this listener's field.
        ImageGridActivity.albumAdapter.notifyDataSetChanged();
    }
}
