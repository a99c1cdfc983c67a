/*
 * Bean tying one member to a group by the String groupId, the same value GroupEntity.groupId
 * holds, not the group's Long row key. deleteGroupMembers drops every member row with that
 * groupId, and so does deleteGroup after removing the group. saveGroupMembers writes a batch with
 * insert-or-replace, and getGroupMembers loads the rows of all groups with no ordering.
 */
package com.dalvelio.ptt.db.entity;

public class GroupMemberEntity {

    private Long id;
    private String groupId;
    private String memberId;
    private String memberName;
    private String pinyinName;

    public GroupMemberEntity() {
    }

    public GroupMemberEntity(Long id) {
        this.id = id;
    }

    public GroupMemberEntity(Long id, String groupId, String memberId, String memberName, String pinyinName) {
        this.id = id;
        this.groupId = groupId;
        this.memberId = memberId;
        this.memberName = memberName;
        this.pinyinName = pinyinName;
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

    public void setMemberId(String s) {
        memberId = s;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberName(String s) {
        memberName = s;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setPinyinName(String s) {
        pinyinName = s;
    }

    public String getPinyinName() {
        return pinyinName;
    }
}
