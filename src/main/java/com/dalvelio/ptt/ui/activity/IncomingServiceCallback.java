/*
 * Connector for IncomingActivity. Its ready callback assigns whatever serviceListener returns,
 * calls initView, and only then registers the activity on EventBus, so the activity receives no
 * events until initView has returned. Disconnects are ignored.
 */
package com.dalvelio.ptt.ui.activity;

import com.dalvelio.ptt.pttservice.util.PttServiceConnector;

import de.greenrobot.event.EventBus;

/**
 * @Description : 该类通过继承PttServiceConnector使IncomingActivity拥有与服务连接的能力
 */
class IncomingServiceCallback extends PttServiceConnector
{
    final IncomingActivity activity;

    /**
     * @Description 构造方法
     */
    IncomingServiceCallback(IncomingActivity _activity)
    {
        this.activity = _activity;
    }

    /**
     * @Description 如果连接服务成功，则通过调用serviceListener的getService()方法来初始化pttService。初始化ui控件,然后向EventBus注册该对象，来实现callback的功能
     */
    @Override
    public void onServiceReady()
    {
        log.debug("onServiceConnected");
        this.activity.pttService = this.activity.serviceListener.getService();
        this.activity.initView();
        EventBus.getDefault().register(this.activity);

    }

    /**
     * @Description 服务断开时不作处理
     */
    @Override
    public void onDisconnected()
    {

    }
}
