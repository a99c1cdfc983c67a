/*
 * Dialog button handler that dismisses the activity's chat room through the CcpHelper device and
 * clears the stored conference id. It then shows a closed-conference toast and finishes the
 * activity.
 */
package com.dalvelio.ptt.ui.activity;

import android.content.DialogInterface;

import com.dalvelio.ptt.R;
import com.dalvelio.voice.CcpHelper;

/**
 * 点击关闭按钮，然后提示
 * 
 */
class ConfDismissListener implements DialogInterface.OnClickListener
{
    final ConfActivity activity;

    ConfDismissListener(ConfActivity _activity)
    {
        this.activity = _activity;
    }

    /**
     * 通过helper调用ccp接口，解散群组，设置群组id为空，表明这个群组不存在了，用Toast显示提示信息，然后finish()关闭
     */
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // confId is read here before the next line nulls it, so the dismiss must come first to get
        // a real id.
        CcpHelper.getDevice().dismissChatroom(CcpHelper.getDemoAccountId(), this.activity.confId);
        this.activity.confId = null;

        this.activity.showToastById(R.string.toast_conf_closed);
        this.activity.finish();
    }
}
