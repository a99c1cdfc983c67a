/*
 * Service callback for the message images preview. When the service is ready, it stores the
 * service on the activity, loads the message by curMessageId from the database, then builds the
 * adapter.
 */
package com.dalvelio.ptt.ui.activity;

import com.dalvelio.ptt.db.DatabaseManager;
import com.dalvelio.ptt.pttservice.util.PttServiceConnector;

class MessageImagesServiceCallback extends PttServiceConnector {

    MessageImagesServiceCallback(PreviewMessageImagesActivity owner) {
        this.owner = owner;
    }

    private final PreviewMessageImagesActivity owner;

    @Override
    public void onDisconnected() {
    }

    @Override
    public void onServiceReady() {
        this.owner.pttService = this.owner.serviceListener.getService();
        // If getService returns null, no message is loaded and no adapter is set up.
        if (this.owner.pttService != null) {
            this.owner.message = DatabaseManager.getInstance().getMessage(this.owner.curMessageId);

            // Runs after message is assigned, so the adapter is built from the loaded message.
            this.owner.setupAdapter();
        }

    }

}
