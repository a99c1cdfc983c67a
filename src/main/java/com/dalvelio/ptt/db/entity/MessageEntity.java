/*
 * Bean for one message, with a getter and a setter for each field and no logic, linked to a call
 * through callId. DatabaseManager writes it in two ways. saveMessage clears id so every call adds
 * a new row, while upsertMessage keeps id and overwrites the row with that key. getMessage reads
 * one by id, and getRecentMessages pages through one call's messages by created.
 */
package com.dalvelio.ptt.db.entity;

public class MessageEntity {

    private Long id;
    /**
     * getRecentMessages filters on exact equality with this value, so a message with a null callId
     * is never returned there.
     */
    private String callId;
    private int type;
    private String sender;
    /**
     * Compared with the sinceTimeMs bound of getRecentMessages, so both must be in the same unit
     * for paging to line up.
     */
    private long created;
    private String content;
    private int duration;
    private String localPath;
    private String fileUrl;
    /**
     * read and sent are ints, not booleans, and this class gives no meaning to their values.
     */
    private int read;
    private int sent;
    private String mediaPath;

    public MessageEntity() {
    }

    /**
     * Sets only the key; strings stay null and numbers 0.
     */
    public MessageEntity(Long id) {
        this.id = id;
    }

    public MessageEntity(Long id, String callId, int type, String sender, long created, String content, int duration, String localPath, String fileUrl, int read, int sent,
                         String mediaPath) {
        this.id = id;
        this.callId = callId;
        this.type = type;
        this.sender = sender;
        this.created = created;
        this.content = content;
        this.duration = duration;
        this.localPath = localPath;
        this.fileUrl = fileUrl;
        this.read = read;
        this.sent = sent;
        this.mediaPath = mediaPath;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setCallId(String s) {
        callId = s;
    }

    public String getCallId() {
        return callId;
    }

    public void setType(int i) {
        type = i;
    }

    public int getType() {
        return type;
    }

    public void setSender(String s) {
        sender = s;
    }

    public String getSender() {
        return sender;
    }

    public void setCreated(long l) {
        created = l;
    }

    public long getCreated() {
        return created;
    }

    public void setContent(String s) {
        content = s;
    }

    public String getContent() {
        return content;
    }

    public void setDuration(int i) {
        duration = i;
    }

    public int getDuration() {
        return duration;
    }

    public void setLocalPath(String s) {
        localPath = s;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setFileUrl(String s) {
        fileUrl = s;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setRead(int i) {
        read = i;
    }

    public int getRead() {
        return read;
    }

    public void setSent(int i) {
        sent = i;
    }

    public int getSent() {
        return sent;
    }

    public void setMediaPath(String s) {
        mediaPath = s;
    }

    public String getMediaPath() {
        return mediaPath;
    }
}
