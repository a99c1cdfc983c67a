/*
 * Dialog button handler that opens the system location source settings screen. It launches it from
 * the media collect activity, which it reaches through the service callback it holds.
 */
package com.dalvelio.ptt.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * 用户点击用来跳转至相关设置页面，使用户开启Gps
 * 
 */
class LocationSettingsListener implements DialogInterface.OnClickListener
{
    final MediaCollectServiceCallback serviceCallback;

    LocationSettingsListener(MediaCollectServiceCallback _serviceCallback)
    {
        this.serviceCallback = _serviceCallback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // The callback's activity supplies the Context for the launch.
        this.serviceCallback.activity.startActivity(intent);
    }
}
