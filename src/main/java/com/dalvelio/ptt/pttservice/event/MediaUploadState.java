/*
 * The steps of a media upload: created, then success, failure or cancel.
 */
package com.dalvelio.ptt.pttservice.event;

/**
 * Kinds of MediaUploadEvent
 */
public enum MediaUploadState {
    MEDIA_UPLOAD_CREATE,
    MEDIA_UPLOAD_SUCCESS,
    MEDIA_UPLOAD_FAIL,
    MEDIA_UPLOAD_CANCEL
}
