/*
 * Asks for confirmation before closing the conference; the close itself runs in
 * CloseConfConfirmListener when the dialog's button is pressed.
 */
package com.dalvelio.ptt.ui.activity;

import android.view.View;

import com.dalvelio.ptt.R;

class CloseConfClickListener implements View.OnClickListener {

	final ConfActivity owner;
	
	CloseConfClickListener(ConfActivity activity) {
		this.owner = activity;
	}
	
	@Override
	public void onClick(View v) {
		owner.showMessageDialog(R.string.dialog_close_conf, new CloseConfConfirmListener(this));
	}

}
