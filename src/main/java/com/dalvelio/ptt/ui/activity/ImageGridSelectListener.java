package com.dalvelio.ptt.ui.activity;

import com.dalvelio.ptt.ui.adapter.album.SelectionListener;

/**
 * @Description : 图片列表界面的选中数量监听
 */
class ImageGridSelectListener implements SelectionListener
{
    /**
     * 图片列表页面类对象
     */
    final ImageGridActivity activity;

    /**
     * 构造方法
     * @param act 图片列表页面类对象
     */
    ImageGridSelectListener(ImageGridActivity act)
    {
        activity = act;
    }

    /**
     * 选中图片数量发生变化时，需要更新已选图片数量，调用updateSendCount()
     */
    @Override
    public void onSelectedCountChanged(int selectCount)
    {
        // updateFinishText is static, so the count goes to ImageGridActivity without using this
        // listener's activity field.
        ImageGridActivity.updateFinishText(selectCount);
    }
}
