package com.dalvelio.ptt.ui.activity;

import android.content.DialogInterface;

/**
 * 对话框按钮监听，点击后取消当前媒体的上传
 * 
 */
class MediaCollectUploadCancelListener implements DialogInterface.OnClickListener
{
    final MediaUploadCollectActivity activity;

    MediaCollectUploadCancelListener(MediaUploadCollectActivity _activity)
    {
        this.activity = _activity;
    }

    /**
     * 通过媒体上传器取消mediaId对应媒体的上传
     */
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // mediaId is read at click time, so the cancel uses whatever id is current then.
        this.activity.pttService.getMediaUploadManager().cancelMediaUpload(this.activity.mediaId);
    }
}
