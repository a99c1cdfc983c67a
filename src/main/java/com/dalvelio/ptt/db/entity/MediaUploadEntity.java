package com.dalvelio.ptt.db.entity;

/**
 * A queued media upload. getMediaUploads lists these newest first by created. A null id on save
 * lets the database assign one, while a set id replaces that row.
 */
public class MediaUploadEntity {

    private Long id;
    private int mediaType;
    private String path;
    private String remoteUrl;
    private long created;
    private int status;
    private int progress;
    /**
     * duration is an Integer, so it may be null, unlike the int fields, which default to 0.
     */
    private Integer duration;
    /**
     * Holds the same call id string that MessageEntity uses.
     */
    private String callId;

    public MediaUploadEntity() {
    }

    public MediaUploadEntity(Long id, int mediaType, String path, String remoteUrl, long created, int status, int progress, Integer duration, String callId) {
        this.id = id;
        this.mediaType = mediaType;
        this.path = path;
        this.remoteUrl = remoteUrl;
        this.created = created;
        this.status = status;
        this.progress = progress;
        this.duration = duration;
        this.callId = callId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

}
