/*
 * One of five menu listeners that ContactListAdapter and SimpleContactListAdapter attach to the
 * contact menu. It reads only the adapter's context field, so any adapter instance that has a
 * context works.
 */
package com.dalvelio.ptt.ui.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.dalvelio.ptt.db.entity.DepartEntity;
import com.dalvelio.ptt.util.AppUtils;

/**
 * Menu action that hands the contact's email to AppUtils.sendEmail.
 */
class EmailClickListener implements View.OnClickListener {
    /**
     * outter class instance
     */
    final ContactListAdapter adapter;

    /**
     * local properties
     */
    final AlertDialog dialog;
    final DepartEntity contact;

    EmailClickListener(ContactListAdapter adapter, AlertDialog dialog, DepartEntity contact) {
        this.adapter = adapter;

        this.dialog = dialog;
        this.contact = contact;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();

        // The email value is passed on as is; this class does no null or empty check of its own.
        AppUtils.sendEmail(adapter.context, contact.getEmail());
    }
}
