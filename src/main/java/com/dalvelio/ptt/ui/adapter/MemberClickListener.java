/*
 * Avatar click handler for one grid cell: dials the bound ContactEntity's phone number through
 * AppUtils.callPhone, using the grid adapter's context.
 */
package com.dalvelio.ptt.ui.adapter;

import android.view.View;

import com.dalvelio.ptt.db.entity.ContactEntity;
import com.dalvelio.ptt.util.AppUtils;

class MemberClickListener implements View.OnClickListener {
    final MemberGridAdapter adapter;
    final ContactEntity member;

    MemberClickListener(MemberGridAdapter adapter, ContactEntity entity) {
        this.adapter = adapter;
        this.member = entity;
    }

    @Override
    public void onClick(View v) {
        AppUtils.callPhone(adapter.context, member.getPhone());
    }
}
