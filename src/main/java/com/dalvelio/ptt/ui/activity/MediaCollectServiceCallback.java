/*
 * Service connection callback for the media collect screen. With a non-null service it refreshes
 * the media and registers the activity on the default EventBus. It warns with a settings dialog
 * when neither GPS nor network location is on, and then starts GpsController for the activity. A
 * null service skips all of these steps.
 */
package com.dalvelio.ptt.ui.activity;

import android.content.Context;
import android.location.LocationManager;

import com.dalvelio.ptt.R;
import com.dalvelio.ptt.pttservice.util.GpsController;
import com.dalvelio.ptt.pttservice.util.PttServiceConnector;

import de.greenrobot.event.EventBus;

/**
 * 该类通过继承PttServiceConnector使MediaUploadCollectActivity拥有与服务连接的能力
 * 
 */
class MediaCollectServiceCallback extends PttServiceConnector
{
    final MediaUploadCollectActivity activity;

    /**
     * 构造方法
     * 
     */
    MediaCollectServiceCallback(MediaUploadCollectActivity _activity)
    {
        this.activity = _activity;
    }

    /**
     * 连接服务成功后，通过调用serviceListener的getService()方法来初始化pttService。然后调用refreshMedia()更新媒体文件，并向EventBus注册该对象，
     * 然后通过获取系统服务来判断GPS和网络定位是否开启，若都没有开启则提示用户开启，最后启动GpsController。
     */
    @Override
    public void onServiceReady()
    {
        log.info("onServiceConnected");
        this.activity.pttService = this.activity.serviceListener.getService();
        if(activity.pttService != null)
        {
            this.activity.refreshMedia();
            // 注册callback 通过eventBus通知。
            EventBus.getDefault().register(this.activity);
            LocationManager locManager = (LocationManager)this.activity.getSystemService(Context.LOCATION_SERVICE);
            // Both providers must be off for the prompt; either one alone counts as location being
            // available.
            if(!locManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !locManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
            {
                // The dialog's button opens location settings through LocationSettingsListener,
                // which reaches the activity via this callback.
                this.activity.showMessageDialog(R.string.toast_gps_not_open, new LocationSettingsListener(this));
            }
            // Started whether or not the prompt was shown, since showing the dialog does not block
            // this call.
            GpsController.getInstance().start(this.activity);
        }
    }

    @Override
    public void onDisconnected()
    {
    }

}
