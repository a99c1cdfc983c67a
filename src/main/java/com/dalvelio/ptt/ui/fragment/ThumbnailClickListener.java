/*
 * Forwards taps on the placeholder image to the frame, so tapping it closes the image viewer.
 */
package com.dalvelio.ptt.ui.fragment;

import android.view.View;

class ThumbnailClickListener implements View.OnClickListener
{
	final MessageImageFragment fragment;

	ThumbnailClickListener(MessageImageFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		fragment.frameLayout.performClick();

	}
}
