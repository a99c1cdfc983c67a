/*
 * Opens the about screen when the bound view is clicked, starting it through the host MoreFragment
 * with the fragment's activity as the context.
 */
package com.dalvelio.ptt.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.dalvelio.ptt.ui.activity.AboutActivity;

class AboutClickListener implements View.OnClickListener
{
	final MoreFragment fragment;

	AboutClickListener(MoreFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent(fragment.getActivity(), AboutActivity.class);
		fragment.startActivity(intent);
	}
}
