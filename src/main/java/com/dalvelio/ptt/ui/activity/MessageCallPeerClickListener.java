package com.dalvelio.ptt.ui.activity;

import android.view.View;

import com.dalvelio.ptt.R;
import com.dalvelio.ptt.db.entity.ContactEntity;
import com.dalvelio.ptt.db.entity.DepartEntity;
import com.dalvelio.ptt.util.AppUtils;

/**
 * Opens the contact page of the other party in this call.
 */
class MessageCallPeerClickListener implements View.OnClickListener {
    final MessageActivity activity;

    MessageCallPeerClickListener(MessageActivity messageActivity) {
        this.activity = messageActivity;
    }

    @Override
    public void onClick(View view) {
        // act on the first call member that is not the local user
        for (ContactEntity contactEntity : this.activity.pttService.getPttManager().getCallMembers(this.activity.chatEntity.getCallId())) {
            // Only a member whose phone is the local number counts as self.
            if (!contactEntity.getPhone().equals(this.activity.pttService.getLoginPreferences().getUserId())) {
                DepartEntity user = this.activity.pttService.getGroupManager().getUserByPhone(contactEntity.getPhone());
                if (user == null) {
                    this.activity.showToastById(R.string.error_user);
                } else {
                    AppUtils.openUserInfo(this.activity, user.getPhone());
                }
                // The loop stops at the first other member, found or not. With no members, or only
                // self, nothing happens.
                break;
            }
        }
    }
}
