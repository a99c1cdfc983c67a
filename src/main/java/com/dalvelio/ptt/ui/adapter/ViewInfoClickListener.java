/*
 * Menu action that dismisses the contact menu dialog and opens the contact's details through
 * AppUtils.openUserInfo, keyed by phone number. ContactListAdapter makes the same call on a plain
 * item click.
 */
package com.dalvelio.ptt.ui.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.dalvelio.ptt.db.entity.DepartEntity;
import com.dalvelio.ptt.util.AppUtils;

class ViewInfoClickListener implements View.OnClickListener {
    /**
     * outter class instance
     */
    final ContactListAdapter adapter;

    /**
     * local properties
     */
    final AlertDialog dialog;
    final DepartEntity contact;

    ViewInfoClickListener(ContactListAdapter adapter, AlertDialog dialog, DepartEntity contact) {
        this.adapter = adapter;

        this.dialog = dialog;
        this.contact = contact;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        AppUtils.openUserInfo(adapter.context, contact.getPhone());
    }
}
