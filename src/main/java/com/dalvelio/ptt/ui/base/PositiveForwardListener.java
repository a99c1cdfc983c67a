/*
 * OK-button handler for BaseActivity.showInputDialog: it only forwards the click to the caller's
 * optional listener and, unlike the other positive handlers, makes no dismiss call of its own.
 */
package com.dalvelio.ptt.ui.base;

import android.content.DialogInterface;

class PositiveForwardListener implements DialogInterface.OnClickListener {

    final BaseActivity activity;

    final DialogInterface.OnClickListener listener;

    PositiveForwardListener(BaseActivity activity, DialogInterface.OnClickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    	if(listener != null) {
    		listener.onClick(dialog, which);
    	}
    }

}
