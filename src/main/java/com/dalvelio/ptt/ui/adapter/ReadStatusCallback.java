/*
 * Lets the message widget report that an audio message was played, by setting the message's read
 * value to 2 on the object in memory; dismissal needs no action.
 */
package com.dalvelio.ptt.ui.adapter;

import com.dalvelio.ptt.db.entity.MessageEntity;
import com.dalvelio.ptt.ui.widget.message.MessageStatusCallback;

class ReadStatusCallback implements MessageStatusCallback {
	final ChatMessageAdapter adapter;
	final MessageEntity message;
	ReadStatusCallback(ChatMessageAdapter adapter, MessageEntity message) {
		this.adapter = adapter;
		this.message = message;
	}
	
	@Override
	public void markAudioRead() {
		adapter.logger.info("chat#audio#set audio meessage read status");
		// Read value 2 is what turns on the third menu flag in MessageLongClickListener.
		message.setRead(2);
	}
	
	@Override
	public void onDismiss() {
		// do nothing here
	}
}
