/*
 * Click handler for the organisation row on the member select screen. It shows the organisation
 * members only when department sync is ready; otherwise it shows a not-synced toast.
 */
package com.dalvelio.ptt.ui.activity;

import android.view.View;

import com.dalvelio.ptt.R;

class MemberSelectClickListener implements View.OnClickListener
{
    final MemberSelectServiceCallback callback;

    /**
     * 构造方法
     * 
     */
    MemberSelectClickListener(MemberSelectServiceCallback _callback)
    {
        this.callback = _callback;
    }

    /**
     * 查看当前正在选择组织机构是否已经同步
     */
    @Override
    public void onClick(View v)
    {
        // Checked at each click, so a sync that finishes later opens the tree without a new
        // listener.
        if(!this.callback.activity.pttService.getGroupManager().isDepartSyncReady())
        {
            // 同步不完成，则提示同步组织机构未完成
            this.callback.activity.showToastById(R.string.taost_org_not_sync);
        }
        // 否则显示组织机构树
        else
        {
            this.callback.activity.showOrgMembers();
        }

    }

}
