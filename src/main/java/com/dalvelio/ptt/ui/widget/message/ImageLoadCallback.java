package com.dalvelio.ptt.ui.widget.message;

/**
 * Outcome of loading an image message from its url.
 */
public interface ImageLoadCallback {

    void onDownloadFailed();

    /**
     * The image is downloaded and kept on the device; uri is where.
     */
    void onSaveSuccess(String uri);
}
