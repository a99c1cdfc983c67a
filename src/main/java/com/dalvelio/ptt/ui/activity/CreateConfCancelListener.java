/*
 * Closes the create-conference dialog when the user cancels.
 */
package com.dalvelio.ptt.ui.activity;

import android.content.DialogInterface;

import java.lang.reflect.Field;

class CreateConfCancelListener implements DialogInterface.OnClickListener {

	final CreateConfClickListener owner;
	
	CreateConfCancelListener(CreateConfClickListener listener) {
		this.owner = listener;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 允许dialog关闭
		try {
			// The confirm listener may leave the dialog's private showing flag false to keep the
			// dialog open; setting it back to true lets the dismiss below take effect.
			Field field = dialog.getClass().getSuperclass()
					.getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog, true); // 如果为true则关闭dialog
		} catch (Exception e) {
			e.printStackTrace();
		}
		dialog.dismiss();
	}

}
