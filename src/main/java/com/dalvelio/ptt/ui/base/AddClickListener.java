/*
 * Routes taps on the title bar add button: a handler set on the fragment takes over, and without
 * one the fragment's popup menu is shown or hidden.
 */
package com.dalvelio.ptt.ui.base;

import android.view.View;

class AddClickListener implements View.OnClickListener {

	final BaseFragment fragment;

	AddClickListener(BaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		if (this.fragment.addClickHandler != null) {
			this.fragment.addClickHandler.onClick(view);
		} else {
			this.fragment.showPopupMenu(view);
		}
	}
	
}
