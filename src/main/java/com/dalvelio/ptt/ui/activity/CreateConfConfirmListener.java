/*
 * Handles OK in the create-conference dialog. It first sets the dialog's private showing flag to
 * false, so the button's automatic dismiss is skipped and the dialog stays open. Only a non-blank
 * name lets it restore the flag, close the dialog, ask the voice device to start the room and show
 * a creating progress dialog.
 */
package com.dalvelio.ptt.ui.activity;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.dalvelio.ptt.R;
import com.dalvelio.voice.CcpHelper;

import java.lang.reflect.Field;

class CreateConfConfirmListener implements DialogInterface.OnClickListener {

	final CreateConfClickListener owner;
	final EditText nameEdit;
	final EditText passwordEdit;
	
	CreateConfConfirmListener(CreateConfClickListener listener, EditText nameEdit, EditText passwordEdit) {
		this.owner = listener;
		this.nameEdit = nameEdit;
		this.passwordEdit = passwordEdit;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 先阻止dialog关闭
		try {
			Field field = dialog.getClass().getSuperclass()
					.getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog, false); // 如果为false则不会关闭dialog
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The name is trimmed first, so a name made only of spaces counts as empty; the dialog
		// then stays open and a toast is shown.
		String name = nameEdit.getText().toString().trim();
		if (TextUtils.isEmpty(name)) { // 会议名称不能为空
			owner.owner.showToastById(R.string.toast_conf_name_empty);
		} else {
			// 再允许dialog关闭
			try {
				Field field = dialog.getClass().getSuperclass()
						.getDeclaredField("mShowing");
				field.setAccessible(true);
				field.set(dialog, true); // 如果为true则关闭dialog
			} catch (Exception e) {
				e.printStackTrace();
			}
			dialog.dismiss();
			// The password is trimmed too but may be empty; it goes straight to startChatroom.
			String password = passwordEdit.getText().toString().trim();
			// 创建会议
			CcpHelper.getDevice().startChatroom(
					CcpHelper.getDemoAccountId(), name, 30, null,
					password, false, 1, true, false);
			owner.owner.showProgressDialog(R.string.dialog_conf_creating, null);
		}
	}

}
