/*
 * Caches one conference member row's views, the number reported when its action button is tapped,
 * and the owning adapter.
 */
package com.dalvelio.ptt.ui.adapter;

import android.widget.Button;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;

final class ConfMemberHolder {
	RoundedImageView avatar;
	TextView shortNameText;
	TextView nameText;
	Button actionButton;
	String number;
	final ConfMemberAdapter adapter;
	
	ConfMemberHolder(ConfMemberAdapter adapter) {
		this.adapter = adapter;
	}
}
