/*
 * Only dismisses the dialog it is attached to, with no other effect.
 */
package com.dalvelio.ptt.ui.activity;

import android.content.DialogInterface;

class QuitCancelClickListener implements DialogInterface.OnClickListener {

	final QuitClickListener owner;
	
	QuitCancelClickListener(QuitClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
