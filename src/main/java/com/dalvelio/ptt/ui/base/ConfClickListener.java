/*
 * Popup menu entry that opens the conference room screen only when CcpHelper reports a device.
 * With no device it shows a toast and leaves the menu open, since dismissal happens only in the
 * success branch.
 */
package com.dalvelio.ptt.ui.base;

import android.content.Intent;
import android.view.View;

import com.dalvelio.voice.CcpHelper;
import com.dalvelio.ptt.R;
import com.dalvelio.ptt.ui.activity.ConfRoomActivity;

class ConfClickListener implements View.OnClickListener {

	final BaseFragment fragment;

	ConfClickListener(BaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		if (CcpHelper.getDevice()==null)
		{
			fragment.showToast(R.string.toast_conf_not_init);
		}		
		else
		{
			Intent intent = new Intent(fragment.getActivity(), ConfRoomActivity.class);
			fragment.getActivity().startActivity(intent);
			fragment.popupMenu.dismiss();
		}
	}
	
}
