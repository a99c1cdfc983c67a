/*
 * Shows the message action menu when an emoji image is long-pressed, anchored on that image. The
 * failed flag is set only when the message's read value is 2.
 */
package com.dalvelio.ptt.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalvelio.ptt.db.entity.MessageEntity;
import com.dalvelio.ptt.ui.widget.message.MessageMenu;

class EmojiLongClickListener implements View.OnLongClickListener {
    private final ChatMessageAdapter adapter;
    final ViewGroup parent;
    final MessageEntity message;
    final int position;
    final ImageView imageView;
    final boolean isMine;

    EmojiLongClickListener(ChatMessageAdapter adapter,ViewGroup parent,MessageEntity message,int position,ImageView imageView,boolean isMine) {
        this.adapter = adapter;
        this.parent = parent;
        this.message = message;
        this.position = position;
        this.imageView = imageView;
        this.isMine = isMine;
    }

    @Override
    public boolean onLongClick(View view) {

        // Replaces the adapter's current menu, so an earlier menu is no longer reached by
        // dismissMenu.
        MessageMenu menu = adapter.createMenu(parent, new MessageMenuActions(adapter,message,position));
        // A read value of 2 is set by ImageLoadListener on download failure and is what every menu
        // listener treats as failed.
        boolean is_send_failed = (message.getRead() == 2);
        menu.show(imageView,5,is_send_failed,isMine);
        // Returning true consumes the long press, so no click is delivered after it.
        return true;
    }
}
