/*
 * Dialog button handler that calls startUpload on the media collect activity, not doUpload as the
 * large-file confirm does; the button is not checked.
 */
package com.dalvelio.ptt.ui.activity;

import android.content.DialogInterface;

/**
 * 对话框按钮监听，点击后开始上传
 * 
 */
class MediaCollectNoLocationConfirmListener implements DialogInterface.OnClickListener
{
    final MediaUploadCollectActivity activity;

    /**
     * 构造方法
     */
    MediaCollectNoLocationConfirmListener(MediaUploadCollectActivity _activity)
    {
        this.activity = _activity;
    }

    /**
     * 调用startUpload()开始上传
     */
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        this.activity.startUpload();
    }

}
