/*
 * Carries out the menu actions for one chat message: copying its content to the clipboard and
 * resending it through the adapter's PttService. Both methods catch every exception and log it, so
 * a failure never reaches the menu. A successful resend sets the message's read value to 1 and
 * moves it from its old position to wherever addMessage places it.
 */
package com.dalvelio.ptt.ui.adapter;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.dalvelio.ptt.R;
import com.dalvelio.ptt.db.entity.MessageEntity;
import com.dalvelio.ptt.ui.widget.message.MessageMenuCallback;

class MessageMenuActions implements MessageMenuCallback {
	final ChatMessageAdapter adapter;
	private MessageEntity message;
	private int status;
	private int position;

	public MessageMenuActions(ChatMessageAdapter adapter, MessageEntity message, int position) {
		this.adapter = adapter;
		this.message = message;
		// The message type is captured once here, so resendMessage branches on the type seen when
		// the menu was built.
		this.status = message.getType();
		this.position = position;
	}
	
	@SuppressLint("NewApi")
	@Override
	public void copyMessage() {
		try {
			ClipboardManager copy = (ClipboardManager) adapter.context.getSystemService(Context.CLIPBOARD_SERVICE);
			adapter.logger.info("menu#onCopyClick content:%s", message.getContent());
			// ClipData is only available from API 11, so older devices fall back to the plain
			// setText call.
			if (android.os.Build.VERSION.SDK_INT >= 11) {
				ClipData clip = android.content.ClipData.newPlainText("data", message.getContent());
				copy.setPrimaryClip(clip);
			} else {
				copy.setText(message.getContent());
			}
		} catch (Exception e) {
			adapter.logger.error(e.getMessage());
		}
	}

	@Override
	public void resendMessage() {
		try {
			// For types 1 and 3, the only gate is that a type 3 message needs content of at least
			// 4 characters; for example, content "abc" has length 3 and returns without any
			// notice.
			if (status == 3 || status == 1) {
				if (message.getType() == 3 && message.getContent().length() < 4) {
					return;
				}
			} else if (status == 2) {
				
				// 发送图片
				adapter.logger.info("pic#resend");
				// A type 2 message with an empty localPath is not resent, and the user is told the
				// image path is unusable.
				if (TextUtils.isEmpty(message.getLocalPath())) {
					Toast.makeText(adapter.context, adapter.context.getString(R.string.image_path_unavaluable), Toast.LENGTH_SHORT).show();
					return;
				}
			}
			// Without a service the send cannot be tried, so the user only gets the system-error
			// toast.
			if (adapter.pttService != null) {
				long result = adapter.pttService.getPttManager().sendMessage(message);
				if (result < 0) {
					Toast.makeText(adapter.context, adapter.context.getString(R.string.toast_unknown_error_send_fail), Toast.LENGTH_SHORT).show();
				} else {
					message.setRead(1);
					// This relies on position still indexing this message in adapter.messages, and
					// the entry is removed before addMessage re-inserts it.
					adapter.messages.remove(position);
					adapter.addMessage(message);
				}
			} else {
				Toast.makeText(adapter.context, adapter.context.getString(R.string.toast_system_error_send_fail), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			adapter.logger.error("chat#exception:" + e.toString());
		}
	}
}
