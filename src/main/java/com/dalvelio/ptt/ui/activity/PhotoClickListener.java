package com.dalvelio.ptt.ui.activity;

import android.content.Intent;
import android.view.View;

/**
 * Picks a picture from the device for the chat; the result carries its uri.
 */
class PhotoClickListener implements View.OnClickListener {
    final MessageActivity activity;

    PhotoClickListener(MessageActivity messageActivity) {
        this.activity = messageActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // The result goes through the photo preview.
        this.activity.startActivityForResult(Intent.createChooser(intent, null), MessageActivity.PICK_PHOTO);
    }
}
