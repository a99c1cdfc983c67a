/*
 * Handles the save and preview buttons of an image row. Saving marks the message with read value
 * 1, asks the PTT manager to save the image when the service is set, and refreshes the row through
 * updateMessage. Preview opens PreviewMessageImagesActivity with the message id.
 */
package com.dalvelio.ptt.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.dalvelio.ptt.R;
import com.dalvelio.ptt.db.entity.MessageEntity;
import com.dalvelio.ptt.ui.activity.PreviewMessageImagesActivity;
import com.dalvelio.ptt.ui.widget.message.ImageActionListener;
import com.dalvelio.ptt.util.FileUtils;

class ImageButtonListener implements ImageActionListener {
    private final ChatMessageAdapter adapter;
    final MessageEntity message;

    ImageButtonListener(ChatMessageAdapter adapter,MessageEntity message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void saveImage() {
        // When no SD card is available, only a toast is shown and the message state is left
        // unchanged.
        if (FileUtils.isSdCardAvailable()) {
            // The read value is set to 1 before the save is requested, so the row shows the new
            // state even when pttService is null.
            message.setRead(1);
            if (adapter.pttService != null) {
                adapter.pttService.getPttManager().saveImage(this.message);
            }
            adapter.updateMessage(this.message);
        } else {
            Toast.makeText(adapter.context, adapter.context.getString(R.string.sdcard_unavaluable), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void previewImage() {
        Intent intent = new Intent(adapter.context, PreviewMessageImagesActivity.class);
        Bundle bundle = new Bundle();
        // Passes only the id, under the key "CUR_MESSAGE", rather than the image data.
        bundle.putLong("CUR_MESSAGE", message.getId());
        intent.putExtras(bundle);
        adapter.context.startActivity(intent);
        ((Activity) adapter.context).overridePendingTransition(R.anim.tt_image_enter, R.anim.tt_stay);
    }
}
