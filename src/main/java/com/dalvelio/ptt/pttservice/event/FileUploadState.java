package com.dalvelio.ptt.pttservice.event;

/**
 * Kinds of FileUploadEvent
 */
public enum FileUploadState {
    FILE_UPLOAD_SUCCESS,
    FILE_UPLOAD_FAIL
}
