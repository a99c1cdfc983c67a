/*
 * Opens PreviewGifActivity for a tapped emoji row, passing the message content under the key
 * "content".
 */
package com.dalvelio.ptt.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dalvelio.ptt.R;
import com.dalvelio.ptt.db.entity.MessageEntity;
import com.dalvelio.ptt.ui.activity.PreviewGifActivity;

class GifClickListener implements View.OnClickListener {
    private final ChatMessageAdapter adapter;
    final MessageEntity message;

    GifClickListener(ChatMessageAdapter adapter,MessageEntity message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        String content = message.getContent();
        Intent intent = new Intent(adapter.context,PreviewGifActivity.class);
        intent.putExtra("content", content);
        adapter.context.startActivity(intent);
        ((Activity) adapter.context).overridePendingTransition(R.anim.tt_image_enter, R.anim.tt_stay);
    }
}
