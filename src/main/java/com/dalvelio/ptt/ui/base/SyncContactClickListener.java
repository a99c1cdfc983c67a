/*
 * Popup menu entry that posts XDM_REFRESH_DIRECTORY on the default EventBus through the fragment,
 * then dismisses the popup.
 */
package com.dalvelio.ptt.ui.base;

import android.view.View;

import com.dalvelio.ptt.pttservice.event.XdmEventType;

class SyncContactClickListener implements View.OnClickListener {

	final BaseFragment fragment;

	SyncContactClickListener(BaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
        fragment.postEvent(XdmEventType.XDM_REFRESH_DIRECTORY);
        fragment.popupMenu.dismiss();
	}
	
}
