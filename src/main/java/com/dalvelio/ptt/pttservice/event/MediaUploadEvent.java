/*
 * Pairs a media upload state with the upload's stored entity, so subscribers can find the matching
 * record when an upload is created, succeeds, fails or is cancelled.
 */
package com.dalvelio.ptt.pttservice.event;

import com.dalvelio.ptt.db.entity.MediaUploadEntity;

/**
 * A change of a media report upload
 */
public class MediaUploadEvent {
    private final MediaUploadState state;
    private final MediaUploadEntity media;

    public MediaUploadEvent(MediaUploadState state, MediaUploadEntity media) {
        this.state = state;
        this.media = media;
    }

    public MediaUploadState getState() {
        return state;
    }

    public MediaUploadEntity getMedia() {
        return media;
    }
}
