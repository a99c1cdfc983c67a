/*
 * Finishes member selection. With at least one contact chosen, mode 0 asks the PTT manager for an
 * ad-hoc call and opens its chat, while any other mode launches the conference screen with the
 * chosen phone numbers. The selection screen closes in every case, including an empty selection.
 */
package com.dalvelio.ptt.ui.activity;

import android.content.Intent;
import android.view.View;

import com.dalvelio.ptt.R;
import com.dalvelio.ptt.db.entity.CallEntity;
import com.dalvelio.ptt.db.entity.DepartEntity;
import com.dalvelio.ptt.util.AppUtils;

import java.util.Iterator;
import java.util.List;

class MemberSelectDoneListener implements View.OnClickListener {
    final MemberSelectActivity activity;

    MemberSelectDoneListener(MemberSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        List selectedList = this.activity.contactAdapter.getSelectedContacts();
        if (selectedList.size() > 0) {
            // mode 0 starts an ad-hoc group call, any other mode a conference
            if (this.activity.selectType == 0) {
                // A negative id from makeCall means failure; otherwise the id is looked up as a
                // chat id to get the call entity whose id opens the chat.
                int callId = this.activity.pttService.getPttManager().makeCall(2, null, this.activity.contactAdapter.getSelectedContacts());
                if (callId < 0) {
                    this.activity.showToastById(R.string.toast_make_adhoc_fail);
                } else {
                    CallEntity call = this.activity.pttService.getPttManager().getCallByChatId(callId);
                    if (call == null) {
                        this.activity.showToastById(R.string.toast_make_adhoc_fail);
                    } else {
                        AppUtils.openChat(this.activity, call.getCallId());
                    }
                }
            } else {
                Intent intent = new Intent(this.activity, ConfActivity.class);
                // Phones are copied in list order into an array sized to the selection, then
                // passed as ConfMembers with isConfCreator set to true.
                String[] members = new String[selectedList.size()];
                int i = 0;
                Iterator it = selectedList.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    members[i] = ((DepartEntity) it.next()).getPhone();
                    i++;
                }
                intent.putExtra("ConfMembers", members);
                intent.putExtra("isConfCreator", true);
                this.activity.startActivity(intent);
            }
        }
        // Runs after either branch and also when nothing was selected.
        this.activity.finish();
    }
}
