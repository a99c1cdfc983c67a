/*
 * Keeps RoomJoinClickListener's password field equal to the join dialog's text; both change
 * callbacks write it, and the later onTextChanged call leaves the current text.
 */
package com.dalvelio.ptt.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

class PasswordTextWatcher implements TextWatcher{
	
	final RoomJoinClickListener owner;
	
	PasswordTextWatcher(RoomJoinClickListener listener) {
		this.owner = listener;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		owner.password = s.toString();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		owner.password = s.toString();
	}
	
}
