/*
 * Routes taps on the search bar back button to the fragment's back handler when one is set, and
 * otherwise finishes the hosting activity.
 */
package com.dalvelio.ptt.ui.base;

import android.view.View;

class BackClickListener implements View.OnClickListener {

	final BaseFragment fragment;

	BackClickListener(BaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		if (this.fragment.backClickHandler != null) {
			this.fragment.backClickHandler.onClick(view);
		} else {
			this.fragment.getActivity().finish();
		}
	}
	
}
