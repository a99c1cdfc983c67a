/*
 * Preview button handler for the image grid. When the shared album adapter holds at least one
 * selected image, it opens PreviewActivity for a result; otherwise it shows a short toast asking
 * the user to choose images.
 */
package com.dalvelio.ptt.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.dalvelio.ptt.R;

/**
 * @Description : 图片列表界面图片预览按钮的监听
 */
class ImageGridPreviewListener implements OnClickListener
{
    /**
     * 图片列表页面类对象
     */
    final ImageGridActivity activity;    
    
    /**
     * 构造方法，初始化
     * @param act 图片列表页面类对象
     */
    ImageGridPreviewListener(ImageGridActivity act)
    {
        activity = act;
    }

    /**
     * 点击预览后首先检查是否选择了图片，如果选择了图片会跳转到下一个页面，带上requestCode为3，下一个页面是图片预览页面。若没有选择图片会给出提示。
     */
    @Override
    public void onClick(View v)
    {
        // getSelectedItems() must not return null here; an empty selection takes the toast branch.
        if(ImageGridActivity.albumAdapter.getSelectedItems().size() > 0){
            Intent it = new Intent(activity, PreviewActivity.class);
            // The preview's result comes back to the activity tagged with request code 3.
            activity.startActivityForResult(it, 3);           
        }
        else
        {
            Toast.makeText(activity, R.string.need_choose_images, Toast.LENGTH_SHORT).show();
        }
    }  
}
