/*
 * Starts an update check through the shared UpdateManager when the entry is clicked, passing false
 * as its only argument.
 */
package com.dalvelio.ptt.ui.fragment;

import android.view.View;

import com.dalvelio.ptt.app.UpdateManager;

class UpdateClickListener implements View.OnClickListener
{
	final MoreFragment fragment;

	UpdateClickListener(MoreFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		UpdateManager.getInstance().checkForUpdate(false);
	}
}
