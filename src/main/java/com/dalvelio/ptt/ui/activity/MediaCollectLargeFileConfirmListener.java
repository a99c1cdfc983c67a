/*
 * Dialog button handler that calls doUpload on the media collect activity; which button fired it
 * is not checked.
 */
package com.dalvelio.ptt.ui.activity;

import android.content.DialogInterface;

/**
 * 对话框按钮监听，点击后执行上传
 * 
 */
class MediaCollectLargeFileConfirmListener implements DialogInterface.OnClickListener
{
    final MediaUploadCollectActivity activity;

    /**
     * 构造方法
     */
    MediaCollectLargeFileConfirmListener(MediaUploadCollectActivity _activity)
    {
        this.activity = _activity;
    }

    /**
     * 调用doUpload()
     */
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        this.activity.doUpload();
    }
}
