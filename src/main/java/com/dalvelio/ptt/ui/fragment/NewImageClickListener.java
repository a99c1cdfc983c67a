/*
 * Forwards taps on the full-size image to the frame, so they close the viewer.
 */
package com.dalvelio.ptt.ui.fragment;

import android.view.View;

class NewImageClickListener implements View.OnClickListener
{
	final MessageImageFragment fragment;

	NewImageClickListener(MessageImageFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		fragment.frameLayout.performClick();
	}
}
