/*
 * Service connection callback for the main screen. It stores the PTT service on the activity and
 * registers the activity with the default EventBus. It shows the contact sync dialog when the
 * register state is 2 and department sync is not ready.
 */
package com.dalvelio.ptt.ui.activity;

import com.dalvelio.ptt.pttservice.util.PttServiceConnector;

import de.greenrobot.event.EventBus;

/**
 * @Description 该类通过继承PttServiceConnector使MainActivity拥有与服务连接的能力
 * 
 */
class MainServiceCallback extends PttServiceConnector
{
    final MainActivity activity;

    /**
     * @Description 构造方法
     */
    MainServiceCallback(MainActivity _activity)
    {
        this.activity = _activity;
    }

    /**
     * @Description 连接服务成功后，通过调用serviceListener的getService()方法来初始化pttService。如果用户被注册并且其通讯录未同步，
     *              则显示同步联系人对话框
     */
    @Override
    public void onServiceReady()
    {
        log.info("onServiceConnected");
        this.activity.pttService = this.activity.serviceListener.getService();
        // Registered before the sync check, so the activity is subscribed whichever way the check
        // goes.
        EventBus.getDefault().register(this.activity);
        // 如果用户被注册并且其通讯录未同步
        if(this.activity.pttService.getPttManager().getRegistState() == 2 && !this.activity.pttService.getGroupManager().isDepartSyncReady()) {
            // 显示同步联系人对话框
            this.activity.showSyncContactDialog();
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
