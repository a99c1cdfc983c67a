/*
 * Shows the message action menu when an image is long-pressed. The menu is anchored on the stored
 * view, not the pressed one, and its failed flag is set only when the read value is 2.
 */
package com.dalvelio.ptt.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.dalvelio.ptt.db.entity.MessageEntity;
import com.dalvelio.ptt.ui.widget.message.MessageMenu;

class ImageLongClickListener implements View.OnLongClickListener {
    private final ChatMessageAdapter adapter;
    final ViewGroup parent;
    final MessageEntity message;
    final int position;
    final View view;
    final boolean isMine;

    ImageLongClickListener(ChatMessageAdapter adapter,ViewGroup parent,MessageEntity message,int position,View view,final boolean isMine) {
        this.adapter = adapter;
        this.parent = parent;
        this.message = message;
        this.position = position;
        this.view = view;
        this.isMine = isMine;
    }

    @Override
    public boolean onLongClick(View view) {
        // Replaces the adapter's current menu, so dismissMenu reaches only this one.
        MessageMenu     menu = adapter.createMenu(parent,new MessageMenuActions(adapter,message, position));
        boolean is_send_failed = (message.getRead() == 2);
        // this.view is the stored anchor; the parameter of the same name shadows the field here.
        menu.show(this.view, 2,is_send_failed,isMine);
        return true;
    }
}
