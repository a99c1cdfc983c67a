/*
 * On a click, builds a message menu through the adapter, with a MessageMenuActions tied to this
 * message and list position, and shows it anchored to the stored view. The arguments 3 and true
 * are passed as fixed values, whereas the long-press listener computes its flag from the read
 * state.
 */
package com.dalvelio.ptt.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.dalvelio.ptt.db.entity.MessageEntity;
import com.dalvelio.ptt.ui.widget.message.MessageMenu;

class ItemMenuClickListener implements View.OnClickListener {
	final ChatMessageAdapter adapter;
	final ViewGroup container;
	final MessageEntity message;
	final int position;
	final View view;
	final boolean isSelf;
	ItemMenuClickListener(ChatMessageAdapter adapter, ViewGroup container, MessageEntity message, int position, View view, boolean isSelf) {
		this.adapter = adapter;
		this.container = container;
		this.message = message;
		this.position = position;
		this.view = view;
		this.isSelf = isSelf;
	}
	
	@Override
	public void onClick(View arg0) {
		MessageMenu menu = adapter.createMenu(container, new MessageMenuActions(adapter, message, position));
		menu.show(view, 3, true, isSelf);
	}
}
