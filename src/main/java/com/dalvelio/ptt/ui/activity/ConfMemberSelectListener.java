/*
 * Invites a selected member into the owner's active conference. With no confId it only shows a
 * toast. Otherwise the member is looked up by phone in the group manager, and its VoIP id is sent
 * through CcpHelper's device with the confId and CcpHelper.getDemoAccountId(), then logged.
 */
package com.dalvelio.ptt.ui.activity;

import android.text.TextUtils;

import com.dalvelio.ptt.R;
import com.dalvelio.ptt.db.entity.DepartEntity;
import com.dalvelio.ptt.ui.adapter.MemberSelectListener;
import com.dalvelio.voice.CcpHelper;

class ConfMemberSelectListener implements MemberSelectListener {

    ConfMemberSelectListener(ConfActivity owner) {
        this.owner = owner;
    }

    private final ConfActivity owner;

    @Override
    public void onMemberSelected(String memberId) {
        if (this.owner.confId == null) {
            this.owner.showToastById(R.string.toast_no_active_conf);
            return;
        }

        // A one-element array, because the invite call takes an array of ids and only one member
        // is invited here.
        String[] voipIds = new String[1];

        // memberId is used as the phone key for this lookup.
        DepartEntity entity = this.owner.pttService.getGroupManager().getUserByPhone(memberId);

        // Members missing or lacking getVoipId() are skipped silently.
        if (entity == null || TextUtils.isEmpty(entity.getVoipId())) {
            return;
        }

        // The member's getVoipId() value is what is passed as its VoIP id.
        voipIds[0] = entity.getVoipId();

        CcpHelper.getDevice()
                .inviteMembersJoinChatroom(voipIds, this.owner.confId, CcpHelper.getDemoAccountId());

        this.owner.logger.info("inviteVoipMember Ids " + voipIds[0], this.owner.confId);

    }

}
