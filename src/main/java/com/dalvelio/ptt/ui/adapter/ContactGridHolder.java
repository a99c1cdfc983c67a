/*
 * Caches one grid cell's avatar and name views, the contact's name value, and the adapter that
 * created it.
 */
package com.dalvelio.ptt.ui.adapter;

import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;

final class ContactGridHolder {
	RoundedImageView avatar;
	TextView nameText;
	String number;
	
	final ContactGridAdapter outerAdapter;
	
	ContactGridHolder(ContactGridAdapter contactGridAdapter) {
		outerAdapter = contactGridAdapter;
	}
}
