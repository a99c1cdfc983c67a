/*
 * Builds and shows the create-conference dialog. It is a Holo light themed AlertDialog that holds
 * the inflated name and password fields. CreateConfConfirmListener handles its OK button and
 * CreateConfCancelListener its cancel button.
 */
package com.dalvelio.ptt.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.dalvelio.ptt.R;

class CreateConfClickListener implements View.OnClickListener {
	
	final ConfRoomActivity owner;
	
	CreateConfClickListener(ConfRoomActivity activity) {
		this.owner = activity;
	}

	@Override
	public void onClick(View v) {
		// 创建会议对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(
				owner, android.R.style.Theme_Holo_Light_Dialog));

		LayoutInflater inflater = (LayoutInflater) owner
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater
				.inflate(R.layout.dialog_create_conf, null);
		// Both fields are handed to the confirm listener, which reads their text only when OK is
		// pressed.
		final EditText nameText = dialogView
				.findViewById(R.id.edit_conf_name);
		final EditText passwordText = dialogView
				.findViewById(R.id.edit_conf_password);

		builder.setView(dialogView);
		builder.setPositiveButton(owner.getString(R.string.ok),
				new CreateConfConfirmListener(this, nameText, passwordText));
		builder.setNegativeButton(owner.getString(R.string.cancel),
				new CreateConfCancelListener(this));

		// Every click builds a new dialog and new listeners, so nothing typed carries over from
		// one opening to the next.
		builder.show();
	}

}
