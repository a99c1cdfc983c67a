/*
 * Holds one row of the call list as a mutable bean, with a getter and a setter for each field and
 * no logic of its own. DatabaseManager writes it with insert-or-replace keyed by id and deletes
 * rows by callId. The empty constructor leaves the id and strings null and the numbers at 0 or
 * false, while the other constructor sets every field.
 */
package com.dalvelio.ptt.db.entity;

/**
 * One call-list row. getCalls orders these by sessionId descending and then by name
 * ascending, so name is the sort key among calls of one session id.
 */
public class CallEntity {

    /**
     * A Long, so it can stay null. Under saveCall's insert-or-replace, a null id adds a row and an
     * id already present overwrites that row.
     */
    private Long id;
    /**
     * An int, so an unset value reads 0. In getCalls' descending order that sorts after every
     * positive session id.
     */
    private int sessionId;
    /**
     * deleteCall matches this column rather than id, so it removes every row carrying the same
     * callId in one statement.
     */
    private String callId;
    private String name;
    private String contactName;
    private String phone;
    /**
     * startTime, endTime and timestamp are separate longs. Nothing in this class derives one from
     * another or compares endTime with startTime.
     */
    private long startTime;
    private int callType;
    private int direction;
    private int status;
    private String remoteNumber;
    private String talkerName;
    private int burstState;
    private long endTime;
    private int burstReason;
    private int flags;
    private int state;
    private int reason;
    /**
     * memberCount and onlineCount are stored as given. The class neither computes them from member
     * rows nor keeps onlineCount within memberCount.
     */
    private int memberCount;
    private int onlineCount;
    private String summary;
    private long timestamp;
    /**
     * attached and archived are plain booleans and stay false unless set.
     */
    private boolean attached;
    private String note;
    private boolean archived;

    public CallEntity() {
    }

    /**
     * Arguments follow field declaration order, 25 in all, and each is stored with no checks. A
     * swapped pair of same-typed int or long arguments therefore compiles unnoticed.
     */
    public CallEntity(Long id, int sessionId, String callId, String name, String contactName, String phone, long startTime, int callType, int direction, int status, String remoteNumber, String talkerName, int burstState, long endTime, int burstReason, int flags, int state, int reason, int memberCount, int onlineCount, String summary, long timestamp, boolean attached, String note, boolean archived) {
        this.id = id;
        this.sessionId = sessionId;
        this.callId = callId;
        this.name = name;
        this.contactName = contactName;
        this.phone = phone;
        this.startTime = startTime;
        this.callType = callType;
        this.direction = direction;
        this.status = status;
        this.remoteNumber = remoteNumber;
        this.talkerName = talkerName;
        this.burstState = burstState;
        this.endTime = endTime;
        this.burstReason = burstReason;
        this.flags = flags;
        this.state = state;
        this.reason = reason;
        this.memberCount = memberCount;
        this.onlineCount = onlineCount;
        this.summary = summary;
        this.timestamp = timestamp;
        this.attached = attached;
        this.note = note;
        this.archived = archived;
    }

    public Long getId() {
        return id;
    }

    public int getSessionId() {
        return sessionId;
    }

    public String getCallId() {
        return callId;
    }

    public String getName() {
        return name;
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

    public String getTalkerName() {
        return talkerName;
    }

    public int getBurstState() {
        return burstState;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getBurstReason() {
        return burstReason;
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

    public int getMemberCount() {
        return memberCount;
    }

    public int getOnlineCount() {
        return onlineCount;
    }

    public String getSummary() {
        return summary;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isAttached() {
        return attached;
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

    public void setAttached(boolean attached) {
        this.attached = attached;
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setName(String name) {
        this.name = name;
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

    public void setBurstState(int burstState) {
        this.burstState = burstState;
    }

    public void setTalkerName(String talkerName) {
        this.talkerName = talkerName;
    }

    public void setBurstReason(int burstReason) {
        this.burstReason = burstReason;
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

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public void setOnlineCount(int onlineCount) {
        this.onlineCount = onlineCount;
    }

}
