/*
 * Records image download and save results in the message's read value and refreshes the row
 * through the adapter's updateMessage: 2 on download failure, 3 on save success.
 */
package com.dalvelio.ptt.ui.adapter;

import com.dalvelio.ptt.db.entity.MessageEntity;
import com.dalvelio.ptt.ui.widget.message.ImageLoadCallback;

class ImageLoadListener implements ImageLoadCallback {

    private final ChatMessageAdapter adapter;
    final MessageEntity message;


    ImageLoadListener(ChatMessageAdapter adapter,MessageEntity message) {
        this.adapter = adapter;
        this.message =message;
    }

    @Override
    public void onDownloadFailed() {
        message.setRead(2);
        adapter.updateMessage(message);
        adapter.logger.debug("download failed");
    }

    @Override
    public void onSaveSuccess(String uri) {
        adapter.logger.debug("chat#pic#save image ok");
        message.setRead(3);
        adapter.updateMessage(message);
    }
}
