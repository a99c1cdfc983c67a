/*
 * Shows the message action menu when a text message is long-pressed. The menu is anchored on the
 * text content view and sets its failed flag only when the message's read value is 2.
 */
package com.dalvelio.ptt.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvelio.ptt.db.entity.MessageEntity;
import com.dalvelio.ptt.ui.widget.message.MessageMenu;

class TextLongClickListener implements View.OnLongClickListener {
    private final ChatMessageAdapter adapter;
    final ViewGroup parent;
    final MessageEntity message;
    final int position;
    final TextView contentView;
    final boolean isMine;

    TextLongClickListener(ChatMessageAdapter adapter,ViewGroup parent,MessageEntity message,int position,TextView contentView,boolean isMine) {
        this.adapter = adapter;
        this.parent = parent;
        this.message = message;
        this.position = position;
        this.contentView = contentView;
        this.isMine = isMine;
    }

    @Override
    public boolean onLongClick(View v) {
        // Creating the menu through the adapter makes it the current menu that dismissMenu closes.
        // Only the latest menu is tracked.
        MessageMenu menu = adapter.createMenu(parent, new MessageMenuActions(adapter,message,position));
        boolean is_send_failed = (message.getRead() == 2);
        // Passes 1 as the kind argument, the same value TextMenuClickListener receives the text
        // view for.
        menu.show(contentView, 1, is_send_failed, isMine);
        // Returning true consumes the long press, so the double-tap touch listener on the same
        // view does not open the preview for it.
        return true;
    }
}
