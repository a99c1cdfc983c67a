package com.dalvelio.ptt.app;

/**
 * The class of update message event.
 */
public enum UpdateMessage {

    /**
     * Default Action.
     */
    NONE,
    /**
     * Update.
     */
    UPDATE,
    /**
     * UpdateCheck.
     */
    UPDATE_CHECK,
    /**
     * OnDownloading.
     */
    ON_DOWNLOADING,
    /**
     * DownloadFinish.
     */
    DOWNLOAD_FINISH,
    /**
     * UpdateCheckError.
     */
    UPDATE_CHECK_ERROR,
    /**
     * NewestVersion.
     */
    NEWEAST_VERSION,
    /**
     * NetworkInvalid.
     */
    NETWORK_INVALID,
    /**
     * DownloadError.
     */
    DOWNLOAD_ERROR
}
