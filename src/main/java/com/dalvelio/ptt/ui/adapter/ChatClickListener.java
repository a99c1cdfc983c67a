/*
 * Menu action that starts a one-to-one chat with one contact. It closes the menu dialog and asks
 * the PTT manager to make a call with that contact as the only member. It then looks up the
 * resulting call by the returned chat id and opens the chat screen for that call.
 */
package com.dalvelio.ptt.ui.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.dalvelio.ptt.R;
import com.dalvelio.ptt.db.entity.CallEntity;
import com.dalvelio.ptt.db.entity.DepartEntity;
import com.dalvelio.ptt.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

class ChatClickListener implements  View.OnClickListener {
    /**
     * outter class instance
     */
    final ContactListAdapter adapter;

    /**
     * local properties
     */
    final AlertDialog dialog;
    final DepartEntity contact;

    ChatClickListener(ContactListAdapter adapter, AlertDialog dialog, DepartEntity contact) {
        this.adapter = adapter;

        this.dialog = dialog;
        this.contact = contact;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // makeCall takes a member list, so the single contact is wrapped in a one-element list.
        List<DepartEntity> selectedContacts = new ArrayList<>(1);
        selectedContacts.add(contact);
        int burstId = adapter.pttService.getPttManager().makeCall(
                3, null, selectedContacts);
        // makeCall reports failure as -1; a toast is shown and no lookup is tried.
        if (-1 == burstId) {
            AppUtils.showToast(adapter.context, R.string.error_make_1_1_burst_fail);
            return;
        }
        CallEntity burstCall = adapter.pttService.getPttManager().getCallByChatId(burstId);
        // An id whose call can't be found gets the same failure toast, so the user sees one
        // message for both failure paths.
        if (null == burstCall) {
            AppUtils.showToast(adapter.context, R.string.error_make_1_1_burst_fail);
            return;
        }
        // The chat is opened with getCallId() of the found call, not with burstId itself.
        AppUtils.openChat(adapter.context, burstCall.getCallId());
    }
}
