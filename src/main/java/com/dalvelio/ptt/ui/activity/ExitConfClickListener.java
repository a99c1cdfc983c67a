/*
 * Asks for confirmation before leaving the conference; ExitConfConfirmListener does the leaving if
 * the user accepts.
 */
package com.dalvelio.ptt.ui.activity;

import android.view.View;

import com.dalvelio.ptt.R;

class ExitConfClickListener implements View.OnClickListener {

	final ConfActivity owner;
	
	ExitConfClickListener(ConfActivity activity) {
		this.owner = activity;
	}
	
	@Override
	public void onClick(View v) {
		owner.showMessageDialog(R.string.dialog_exit_conf, new ExitConfConfirmListener(this));
	}

}
