/*
 * Opens the settings screen when the MoreFragment's entry is clicked, starting it through the
 * fragment with the host activity as the context.
 */
package com.dalvelio.ptt.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.dalvelio.ptt.ui.activity.SettingActivity;

class SettingClickListener implements View.OnClickListener
{
	final MoreFragment fragment;

	SettingClickListener(MoreFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View source)
	{
		fragment.startActivity(new Intent(fragment.getActivity(), SettingActivity.class));
	}
}
