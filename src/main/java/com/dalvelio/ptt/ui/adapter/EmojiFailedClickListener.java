/*
 * Opens the message action menu when the failed label of an emoji row is tapped. The menu is
 * anchored on the emoji image and always shows with its failed flag set, whatever the message's
 * read value.
 */
package com.dalvelio.ptt.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalvelio.ptt.db.entity.MessageEntity;
import com.dalvelio.ptt.ui.widget.message.MessageMenu;

class EmojiFailedClickListener implements View.OnClickListener {
    private final ChatMessageAdapter adapter;
    final ViewGroup parent;
    final MessageEntity message;
    final int position;
    final ImageView imageView;
    final boolean isMine;

    EmojiFailedClickListener(ChatMessageAdapter adapter,ViewGroup parent,MessageEntity message,int position,ImageView imageView,boolean isMine) {
        this.adapter = adapter;
        this.parent = parent;
        this.message = message;
        this.position = position;
        this.imageView = imageView;
        this.isMine = isMine;
    }

    @Override
    public void onClick(View v) {
        // createMenu records this menu as the adapter's current one, so dismissMenu can close it
        // later.
        MessageMenu menu = adapter.createMenu(parent,new MessageMenuActions(adapter,message, position));
        // Passes 5 as the kind argument, the same value the emoji long-press listener uses.
        menu.show(imageView, 5, true, isMine);
    }
}
