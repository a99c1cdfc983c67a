package com.dalvelio.ptt.ui.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

import com.dalvelio.ptt.pttservice.event.XdmEventType;

/**
 * 对话框被取消时的处理
 * 
 */
class MainCancelListener implements OnCancelListener
{
    final MainActivity activity;

    /**
     * 构造方法
     * 
     */
    MainCancelListener(MainActivity _activity)
    {
        this.activity = _activity;
    }

    /**
     * 对话框取消时调用dismissDialog()
     */
    @Override
    public void onCancel(DialogInterface dialog)
    {
        // A cancel by back key or a touch outside the dialog is routed to the activity's
        // dismissDialog; the directory refresh it waits for is cancelled.
        this.activity.dismissDialog();
        this.activity.postEvent(XdmEventType.XDM_REFRESH_CANCEL);
    }
}
