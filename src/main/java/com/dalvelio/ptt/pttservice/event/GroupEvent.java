/*
 * Reports one group change with its status and the group entity. A member list can be attached
 * through the three-argument constructor. The two-argument constructor sets the member list to
 * null.
 */
package com.dalvelio.ptt.pttservice.event;

import com.dalvelio.ptt.db.entity.GroupEntity;
import com.dalvelio.ptt.db.entity.GroupMemberEntity;

import java.util.List;

/**
 * A group was stored with its members, or deleted
 */
public class GroupEvent {
    private final GroupInfoStatus status;
    private final GroupEntity group;
    private final List<GroupMemberEntity> members;

    public GroupEvent(GroupInfoStatus status, GroupEntity group) {
        this(status, group, null);
    }

    public GroupEvent(GroupInfoStatus status, GroupEntity group, List<GroupMemberEntity> members) {
        this.status = status;
        this.group = group;
        this.members = members;
    }

    public GroupInfoStatus getStatus() {
        return status;
    }

    public GroupEntity getGroup() {
        return group;
    }
}
