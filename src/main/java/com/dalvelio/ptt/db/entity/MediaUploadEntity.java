/*
 * Bean for one entry in a list of media uploads, with a getter and a setter for each field.
 * DatabaseManager stores it with insert-or-replace keyed by id, fetches one by id, deletes by key,
 * clears them all, and lists them newest first by created. Saving again with the same id replaces
 * the stored row, so changed progress, state or resourceId overwrite the old values.
 */
package com.dalvelio.ptt.db.entity;

public class MediaUploadEntity {

    /**
     * A Long, so a null id makes saveMediaUpload add a new row.
     */
    private Long id;
    private int mediaType;
    private String description;
    private String path;
    /**
     * Sort key for getMediaUploads, which orders descending, so the largest value lists first.
     */
    private long created;
    /**
     * An int, so values above 2147483647 can't be held here.
     */
    private int size;
    /**
     * Stored as given; nothing here limits its range or ties it to size.
     */
    private int progress;
    /**
     * uploadState is an Integer, so it may be null, unlike the int fields, which default to 0.
     */
    private Integer uploadState;
    /**
     * The resource id the server returns for a finished upload.
     */
    private String resourceId;

    public MediaUploadEntity() {
    }

    public MediaUploadEntity(Long id, int mediaType, String description, String path, long created, int size, int progress, Integer uploadState, String resourceId) {
        this.id = id;
        this.mediaType = mediaType;
        this.description = description;
        this.path = path;
        this.created = created;
        this.size = size;
        this.progress = progress;
        this.uploadState = uploadState;
        this.resourceId = resourceId;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public Integer getUploadState() {
        return uploadState;
    }

    public void setUploadState(Integer uploadState) {
        this.uploadState = uploadState;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

}
