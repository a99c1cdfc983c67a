/*
 * Service connection callback for the media upload screen. A non-null service is stored on the
 * activity, the media list is built, and then the activity is registered with the default
 * EventBus.
 */
package com.dalvelio.ptt.ui.activity;

import com.dalvelio.ptt.pttservice.util.PttServiceConnector;

import de.greenrobot.event.EventBus;

/**
 * Upload与服务连接能力的类
 * 
 */
class MediaUploadServiceCallback extends PttServiceConnector
{
    final MediaUploadActivity activity;

    /**
     * 构造方法
     * 
     */
    MediaUploadServiceCallback(MediaUploadActivity _activity)
    {
        this.activity = _activity;
    }

    /**
     * 如果拿到服务，则初始化媒体列表，然后向EventBus注册该对象
     */
    @Override
    public void onServiceReady()
    {
        log.info("onServiceConnected");
        this.activity.pttService = this.activity.serviceListener.getService();
        if(this.activity.pttService != null)
        {
            // The list is built before registration, so events handled by the activity arrive
            // after the list exists.
            this.activity.initMediaList();
            EventBus.getDefault().register(this.activity);
        }
    }

    /**
     * @Description 服务断开时不做处理
     */
    @Override
    public void onDisconnected()
    {
    }
}
