/*
 * On a click, builds a message menu through the adapter with a MessageMenuActions for this message
 * and position, and shows it anchored to the message's TextView.
 */
package com.dalvelio.ptt.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvelio.ptt.db.entity.MessageEntity;
import com.dalvelio.ptt.ui.widget.message.MessageMenu;

class TextMenuClickListener implements View.OnClickListener {
	final ChatMessageAdapter adapter;
	final ViewGroup container;
	final MessageEntity message;
	final int position;
	final TextView textView;
	final boolean isSelf;

	TextMenuClickListener(ChatMessageAdapter adapter, ViewGroup container, MessageEntity message, int position, TextView textView, boolean isSelf) {
		this.adapter = adapter;
		this.container = container;
		this.message = message;
		this.position = position;
		this.textView = textView;
		this.isSelf = isSelf;
	}
	
	@Override
	public void onClick(View arg0) {
		MessageMenu menu = adapter.createMenu(container, new MessageMenuActions(adapter, message, position));
		// Unlike the item and long-press listeners, this passes 1 instead of 3 as the second
		// argument, with the third fixed at true.
		menu.show(textView, 1, true, isSelf);
	}
}
