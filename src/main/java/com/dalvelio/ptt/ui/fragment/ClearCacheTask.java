/*
 * Runs on the worker thread started by ClearConfirmClickListener: it deletes files under a folder
 * on external storage, then posts CLEAR_FINISHED to MoreFragment and asks the PTT manager to
 * reload. It reaches the fragment through the listeners that created it.
 */
package com.dalvelio.ptt.ui.fragment;

import android.os.Environment;

import java.io.File;

import com.dalvelio.ptt.ui.clear.UiEvent;
import com.dalvelio.ptt.util.FileUtils;

class ClearCacheTask implements Runnable
{

	final ClearConfirmClickListener clearListener;

	ClearCacheTask(ClearConfirmClickListener clearListener)
	{
		this.clearListener = clearListener;
	}

	@Override
	public void run()
	{
		FileUtils.deleteOlderThan(new File(Environment.getExternalStorageDirectory().toString() + File.separator + "ptcl" + File.separator),
				System.currentTimeMillis());
		clearListener.clearDialog.fragment.postEvent(UiEvent.CLEAR_FINISHED);
		
		clearListener.clearDialog.fragment.pttService.getPttManager().reload();
	}
}
