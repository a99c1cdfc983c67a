/*
 * Opens the message action menu when the failed label of an image row is tapped. The menu is
 * anchored on the view it was built with, which createImageView sets to the message layout, and
 * the failed flag is always set.
 */
package com.dalvelio.ptt.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.dalvelio.ptt.db.entity.MessageEntity;
import com.dalvelio.ptt.ui.widget.message.MessageMenu;

class ImageFailedClickListener implements View.OnClickListener {
    private final ChatMessageAdapter adapter;
    final ViewGroup parent;
    final MessageEntity message;
    final int position;
    final View view;
    final boolean isMine;


    ImageFailedClickListener(ChatMessageAdapter adapter,ViewGroup parent,MessageEntity message,int position,View view,final boolean isMine) {
        this.adapter = adapter;
        this.parent = parent;
        this.message = message;
        this.position = position;
        this.view = view;
        this.isMine = isMine;
    }

    @Override
    public void onClick(View v) {
        MessageMenu     menu = adapter.createMenu(parent, new MessageMenuActions(adapter,message, position));
        // Passes 2 as the kind argument, matching the image long-press listener, with the failed
        // flag fixed at true.
        menu.show(view, 2,true,isMine);
    }
}
