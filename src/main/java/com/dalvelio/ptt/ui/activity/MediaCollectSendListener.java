package com.dalvelio.ptt.ui.activity;

import android.content.DialogInterface;

/**
 * 对话框按钮监听，点击后重新上传当前媒体
 * 
 */
class MediaCollectSendListener implements DialogInterface.OnClickListener
{
    final MediaUploadCollectActivity activity;

    MediaCollectSendListener(MediaUploadCollectActivity _activity)
    {
        this.activity = _activity;
    }

    /**
     * 通过媒体上传器重新上传mediaId对应的媒体
     */
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // mediaId is read at click time, so the retry uses whatever id is current then.
        this.activity.pttService.getMediaUploader().retryUpload(this.activity.mediaId);
    }
}
