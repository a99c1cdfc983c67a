/*
 * Bean for one group, with a getter and a setter for each field. A group has two identifiers: the
 * Long row key id, used by saveGroup's insert-or-replace, and the String groupId, which getGroup,
 * deleteGroup and the member rows use. getGroups sorts by groupType and then pinyinName.
 */
package com.dalvelio.ptt.db.entity;

public class GroupEntity {

    private Long id;
    /**
     * getGroup reads this with unique(), so two rows sharing a groupId make the lookup throw
     * rather than pick one. deleteGroup removes all of them together with their members.
     */
    private String groupId;
    private String groupName;
    private String pinyinName;
    /**
     * Primary sort key in getGroups; groups of equal type fall back to pinyinName order.
     */
    private int groupType;
    private boolean attached;
    private String avatar;
    private String createdBy;
    /**
     * A stored value only. It isn't recomputed when member rows are saved or deleted, so it can
     * differ from the number of member rows.
     */
    private int memberCount;
    private String notice;
    /**
     * updatedAt is a long.
     */
    private long updatedAt;

    public GroupEntity() {
    }

    public GroupEntity(Long id) {
        this.id = id;
    }

    public GroupEntity(Long id, String groupId, String groupName, String pinyinName, int groupType, boolean attached, String avatar, String createdBy, int memberCount, String notice, long updatedAt) {
        this.id = id;
        this.groupId = groupId;
        this.groupName = groupName;
        this.pinyinName = pinyinName;
        this.groupType = groupType;
        this.attached = attached;
        this.avatar = avatar;
        this.createdBy = createdBy;
        this.memberCount = memberCount;
        this.notice = notice;
        this.updatedAt = updatedAt;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setGroupId(String s) {
        groupId = s;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupName(String s) {
        groupName = s;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setPinyinName(String s) {
        pinyinName = s;
    }

    public String getPinyinName() {
        return pinyinName;
    }

    public void setGroupType(int i) {
        groupType = i;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setAttached(boolean b) {
        attached = b;
    }

    public boolean isAttached() {
        return attached;
    }

    public void setAvatar(String s) {
        avatar = s;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setCreatedBy(String s) {
        createdBy = s;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setMemberCount(int i) {
        memberCount = i;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setNotice(String s) {
        notice = s;
    }

    public String getNotice() {
        return notice;
    }

    public void setUpdatedAt(long l) {
        updatedAt = l;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

}
