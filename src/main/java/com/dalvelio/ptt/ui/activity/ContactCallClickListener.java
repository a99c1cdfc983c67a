/*
 * Starts a one-to-one call with the activity's contact and opens its chat. A failure toast is
 * shown when the call cannot be made or found, and the activity finishes after either outcome.
 */
package com.dalvelio.ptt.ui.activity;

import android.view.View;

import com.dalvelio.ptt.R;
import com.dalvelio.ptt.db.entity.CallEntity;
import com.dalvelio.ptt.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

class ContactCallClickListener implements View.OnClickListener {
    final ContactActivity activity;

    ContactCallClickListener(ContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        List list = new ArrayList();
        list.add(activity.contact);
        // A negative result is treated as failure; any other value is used as the chat id for the
        // call lookup.
        int result = activity.pttService.getPttManager().makeCall(3, null, list);
        if (result < 0) {
            activity.showToastById(R.string.toast_make_1_1_fail);
        } else {
            CallEntity call_1_1 = activity.pttService.getPttManager().getCallByChatId(result);
            if (call_1_1 == null) {
                activity.showToastById(R.string.toast_make_1_1_fail);
            } else {
                AppUtils.openChat(activity, call_1_1.getCallId());
            }
        }
        activity.finish();
    }
}
