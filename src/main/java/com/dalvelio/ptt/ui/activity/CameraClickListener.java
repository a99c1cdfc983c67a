package com.dalvelio.ptt.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.dalvelio.ptt.util.CryptoUtil;

import java.io.File;

/**
 * Takes a picture for the chat. The camera writes to selectedFilePath, which the result handler
 * falls back on when the camera returns no data.
 */
class CameraClickListener implements View.OnClickListener {
    final MessageActivity activity;

    CameraClickListener(MessageActivity messageActivity) {
        this.activity = messageActivity;
    }

    @Override
    public void onClick(View view) {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        this.activity.selectedFilePath = CryptoUtil.getFilePath(String.valueOf(System.currentTimeMillis()) + ".jpg");
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(this.activity.selectedFilePath)));
        // The result goes through the photo preview.
        this.activity.startActivityForResult(captureIntent, MessageActivity.TAKE_PICK);
    }
}
