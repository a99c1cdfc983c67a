/*
 * Popup menu entry that opens MediaUploadCollectActivity with the mediaType extra 1 (the photo
 * entry passes 0), then dismisses the popup.
 */
package com.dalvelio.ptt.ui.base;

import android.content.Intent;
import android.view.View;

import com.dalvelio.ptt.ui.activity.MediaUploadCollectActivity;

class UploadVideoClickListener implements View.OnClickListener {

	final BaseFragment fragment;

	UploadVideoClickListener(BaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(fragment.getActivity(), MediaUploadCollectActivity.class);
		intent.putExtra("mediaType",1);
		fragment.getActivity().startActivity(intent);
		fragment.popupMenu.dismiss();
	}
	
}
