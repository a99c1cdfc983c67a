package com.dalvelio.ptt.db.entity;

/**
 * One call-list row. getCalls orders these by sessionId descending and then by pinyinName
 * ascending, so pinyinName is the sort key among calls of one session id.
 */
public class CallEntity {

    private Long id;
    private int sessionId;
    private String callId;
    private String pinyinName;
    private String contactName;
    private String phone;
    private long startTime;
    private int callType;
    private int direction;
    private int status;
    private String remoteNumber;
    private String localNumber;
    private int memberCount;
    private long endTime;
    private int priority;
    private int flags;
    private int state;
    private int reason;
    private int level;
    private int code;
    private String summary;
    private long timestamp;
    private boolean flagged;
    private String note;
    private boolean archived;

    public CallEntity() {
    }

    /**
     * Takes all 25 fields in declaration order. Any code that calls this by position must change
     * with it when a field is added or moved.
     */
    public CallEntity(Long id, int sessionId, String callId, String pinyinName, String contactName, String phone, long startTime, int callType, int direction, int status, String remoteNumber, String localNumber, int memberCount, long endTime, int priority, int flags, int state, int reason, int level, int code, String summary, long timestamp, boolean flagged, String note, boolean archived) {
        this.id = id;
        this.sessionId = sessionId;
        this.callId = callId;
        this.pinyinName = pinyinName;
        this.contactName = contactName;
        this.phone = phone;
        this.startTime = startTime;
        this.callType = callType;
        this.direction = direction;
        this.status = status;
        this.remoteNumber = remoteNumber;
        this.localNumber = localNumber;
        this.memberCount = memberCount;
        this.endTime = endTime;
        this.priority = priority;
        this.flags = flags;
        this.state = state;
        this.reason = reason;
        this.level = level;
        this.code = code;
        this.summary = summary;
        this.timestamp = timestamp;
        this.flagged = flagged;
        this.note = note;
        this.archived = archived;
    }

    /**
     * Getters come first and setters after, and the setters do not follow field order.
     */
    public Long getId() {
        return id;
    }

    public int getSessionId() {
        return sessionId;
    }

    public String getCallId() {
        return callId;
    }

    public String getPinyinName() {
        return pinyinName;
    }

    public String getContactName() {
        return contactName;
    }

    public String getPhone() {
        return phone;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getCallType() {
        return callType;
    }

    public int getDirection() {
        return direction;
    }

    public int getStatus() {
        return status;
    }

    public String getRemoteNumber() {
        return remoteNumber;
    }

    public String getLocalNumber() {
        return localNumber;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getPriority() {
        return priority;
    }

    public int getFlags() {
        return flags;
    }

    public int getState() {
        return state;
    }

    public int getReason() {
        return reason;
    }

    public int getLevel() {
        return level;
    }

    public int getCode() {
        return code;
    }

    public String getSummary() {
        return summary;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public String getNote() {
        return note;
    }

    public boolean isArchived() {
        return archived;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setPinyinName(String pinyinName) {
        this.pinyinName = pinyinName;
    }

    public void setArchived(boolean archived) {
        this.archived = archived;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setRemoteNumber(String remoteNumber) {
        this.remoteNumber = remoteNumber;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public void setLocalNumber(String localNumber) {
        this.localNumber = localNumber;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setCode(int code) {
        this.code = code;
    }

}
