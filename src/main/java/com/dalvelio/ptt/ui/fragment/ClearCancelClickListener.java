/*
 * Negative button handler for the clear-cache confirmation dialog; it only closes the dialog and
 * starts no clearing.
 */
package com.dalvelio.ptt.ui.fragment;

import android.content.DialogInterface;

class ClearCancelClickListener implements DialogInterface.OnClickListener
{

	final ClearMessageClickListener clearDialog;

	ClearCancelClickListener(ClearMessageClickListener clearDialog)
	{
		this.clearDialog = clearDialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
