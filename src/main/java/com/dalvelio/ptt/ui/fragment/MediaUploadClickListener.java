/*
 * Opens the media upload screen when the MoreFragment's entry is clicked, starting it through the
 * host activity rather than through the fragment.
 */
package com.dalvelio.ptt.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.dalvelio.ptt.ui.activity.MediaUploadActivity;

class MediaUploadClickListener implements View.OnClickListener
{
	final MoreFragment fragment;

	MediaUploadClickListener(MoreFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		Intent mediaUpload = new Intent(fragment.getActivity(), MediaUploadActivity.class);
		fragment.getActivity().startActivity(mediaUpload);
	}
}
