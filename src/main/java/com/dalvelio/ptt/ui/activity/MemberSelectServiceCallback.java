/*
 * Service connection callback for member selection. With a service it shows the company name,
 * wires the organisation row and the confirm button, builds the adapters and then loads contact
 * data. With no service it only logs an error.
 */
package com.dalvelio.ptt.ui.activity;

import com.dalvelio.ptt.pttservice.util.PttServiceConnector;

/**
 * MemberSelectActivity实现onServiceReady(), 获取连接后的service,并初始化页面。
 * 
 */
class MemberSelectServiceCallback extends PttServiceConnector
{
    final MemberSelectActivity activity;

    /**
     * 构造方法
     */
    MemberSelectServiceCallback(MemberSelectActivity _activity)
    {
        this.activity = _activity;
    }

    /**
     * 如果获取服务成功，则设置服务，显示名称并设置组织机构的点击监听，设置确认按钮的监听，然后初始化adapter，然后更新数据onContactDataReady
     */
    @Override
    public void onServiceReady()
    {
        log.info("onServiceConnected");
        this.activity.pttService = this.activity.serviceListener.getService();
        if(this.activity.pttService == null)
        {
            log.error("onServiceConnected pttService is null!!");
        }
        else
        {
            // 显示用户的显示名称
            this.activity.orgNameText.setText(this.activity.pttService.getGroupManager().getCompanyName());
            // The row listener gets this callback, not the activity, and reaches the activity
            // through it.
            this.activity.orgLayout.setOnClickListener(new MemberSelectClickListener(this));
            this.activity.setConfirmClickListener(this.activity.clickListener);
            this.activity.initAdapters();
            // Runs after initAdapters, so the contact data has adapters to fill.
            this.activity.onContactDataReady();
        }
    }

    /**
     * 服务断开时不做处理
     */
    @Override
    public void onDisconnected()
    {

    }

}
