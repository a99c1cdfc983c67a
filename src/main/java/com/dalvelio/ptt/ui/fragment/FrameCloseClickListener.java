/*
 * Closes the image viewer's activity when the surrounding frame is clicked, and plays an exit
 * animation.
 */
package com.dalvelio.ptt.ui.fragment;

import android.view.View;

import com.dalvelio.ptt.R;

class FrameCloseClickListener implements View.OnClickListener
{
	final MessageImageFragment fragment;

	FrameCloseClickListener(MessageImageFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		// Skipped once the fragment is detached, because getActivity would then return null.
		if (fragment.isAdded())
		{
			fragment.getActivity().finish();
			// 设置离开动画
			fragment.getActivity().overridePendingTransition(R.anim.tt_stay, R.anim.tt_image_exit);
		}
	}
}
