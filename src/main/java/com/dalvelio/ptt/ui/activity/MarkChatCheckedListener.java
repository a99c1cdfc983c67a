/*
 * Switch listener that marks or unmarks the activity's call. It shows a toast only when marking,
 * stores the flag on the call, saves the call to the database, and passes the same state to the
 * group manager for that call id.
 */
package com.dalvelio.ptt.ui.activity;

import android.widget.CompoundButton;

import com.dalvelio.ptt.R;
import com.dalvelio.ptt.db.DatabaseManager;

class MarkChatCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final GroupManagermentActivity activity;

    MarkChatCheckedListener(GroupManagermentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked)
            activity.showToastById(R.string.toast_mark_chat);
        activity.call.setAttached(isChecked);
        DatabaseManager.getInstance().saveCall(activity.call);
        activity.pttService.getGroupManager().setGroupState(activity.call.getCallId(), isChecked);
    }
}
