/*
 * Positive button handler for the clear-cache prompt. It empties the image loader's memory and
 * disk caches on the calling thread, hands file deletion to ClearCacheTask on a new thread, then
 * closes the prompt and shows a progress dialog.
 */
package com.dalvelio.ptt.ui.fragment;

import android.content.DialogInterface;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvelio.ptt.R;

class ClearConfirmClickListener implements DialogInterface.OnClickListener
{

	final ClearMessageClickListener clearDialog;

	ClearConfirmClickListener(ClearMessageClickListener clearDialog)
	{
		this.clearDialog = clearDialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
		new Thread(new ClearCacheTask(this)).start();
		dialog.dismiss();
		clearDialog.fragment.showProgressDialog(R.string.dialog_clear_processing, null);
	}
}
