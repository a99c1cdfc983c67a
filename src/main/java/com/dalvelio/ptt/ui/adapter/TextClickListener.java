/*
 * Used as the touch listener on a text row. A double tap opens PreviewTextActivity with the text
 * captured when the row was bound, and a single tap does nothing.
 */
package com.dalvelio.ptt.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.dalvelio.ptt.ui.activity.PreviewTextActivity;
import com.dalvelio.ptt.ui.gesture.DoubleTapListener;

class TextClickListener extends DoubleTapListener {

    private final ChatMessageAdapter adapter;
    final String text;

    /**
     * The text is fixed at bind time, so later edits to the message content do not reach the
     * preview.
     */
    TextClickListener(ChatMessageAdapter adapter, String text) {
        this.adapter = adapter;
        this.text = text;
    }

    @Override
    public void onSingleTap(View view) {

    }

    @Override
    public void onDoubleTap(View view) {
        // Opens with a plain startActivity and no transition override, unlike the image and GIF
        // previews.
        Intent intent = new Intent(adapter.context, PreviewTextActivity.class);
        intent.putExtra("content", text);
        adapter.context.startActivity(intent);
    }
}
