/*
 * Copies the password dialog's text into RoomLongClickListener's password field as the user types.
 */
package com.dalvelio.ptt.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

class JoinPasswordTextWatcher implements TextWatcher{
	
	final JoinPasswordClickListener owner;
	
	JoinPasswordTextWatcher(JoinPasswordClickListener listener) {
		this.owner = listener;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		owner.owner.password = s.toString();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// beforeTextChanged stores the old text and this call stores the new text, so the field
		// ends up holding the latest text.
		owner.owner.password = s.toString();
	}
	
}
