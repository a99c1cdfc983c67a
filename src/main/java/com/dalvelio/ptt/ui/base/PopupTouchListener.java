/*
 * Touch interceptor for the popup menu that returns false for every event, so each touch still
 * gets the popup's normal handling.
 */
package com.dalvelio.ptt.ui.base;

import android.view.MotionEvent;
import android.view.View;

class PopupTouchListener implements View.OnTouchListener {

	final BaseFragment fragment;

	PopupTouchListener(BaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		return false;
	}
	
}
