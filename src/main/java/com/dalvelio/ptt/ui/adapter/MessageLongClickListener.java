/*
 * On a long press, builds a message menu through the adapter with a MessageMenuActions for this
 * message and position, then shows it anchored to the stored view.
 */
package com.dalvelio.ptt.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.dalvelio.ptt.db.entity.MessageEntity;
import com.dalvelio.ptt.ui.widget.message.MessageMenu;

class MessageLongClickListener implements View.OnLongClickListener {
	final ChatMessageAdapter adapter;
	final ViewGroup container;
	final MessageEntity message;
	final int position; 
	final View view;
	final boolean isSelf;

	MessageLongClickListener(ChatMessageAdapter adapter, ViewGroup container, MessageEntity message, int position, View view, boolean isSelf) {
		this.adapter = adapter;
		this.container = container;
		this.message = message;
		this.position = position;
		this.view = view;
		this.isSelf = isSelf;
	}
	
	@Override
	public boolean onLongClick(View arg0) {
		MessageMenu menu = adapter.createMenu(container, new MessageMenuActions(adapter, message, position));
		// The third show argument is true only when the message's read value is 2, the value that
		// ReadStatusCallback.markAudioRead sets.
		boolean delete = (message.getRead() == 2);
		menu.show(view, 3, delete, isSelf);
		// Returning true marks the long press as consumed, so Android does not also deliver a
		// click for it.
		return true;
	}
}
