/*
 * Passes taps on the search bar cancel button to the fragment's cancel handler; with no handler
 * set, the tap does nothing.
 */
package com.dalvelio.ptt.ui.base;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

	final BaseFragment fragment;

	CancelClickListener(BaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		if (this.fragment.cancelClickHandler != null) {
			this.fragment.cancelClickHandler.onClick(view);
		}
	}
	
}
