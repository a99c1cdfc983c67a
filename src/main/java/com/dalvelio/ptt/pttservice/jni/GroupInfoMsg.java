/*
 * Decodes one group reported by the directory service from protobuf wire format. The private
 * constructor makes parseFrom the only way to get an instance. parseFrom starts from empty byte
 * strings, the prearranged type and no members, then overwrites the scalars or appends members as
 * their tags arrive.
 */
package com.dalvelio.ptt.pttservice.jni;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.List;

/**
 * One group as the XDM service reports it: fields 1 id, 2 name, 3 type, 4 creator, 5 avatar and
 * field 6 repeated, one MemberInfo per member.
 */
public final class GroupInfoMsg
{
    private ByteString groupId = ByteString.EMPTY;
    private ByteString groupName = ByteString.EMPTY;
    private GroupType groupType = GroupType.BJNXXDM_GROUP_PREARRANGED;
    private ByteString createdBy = ByteString.EMPTY;
    private ByteString avatar = ByteString.EMPTY;
    private final List<MemberInfo> members = new ArrayList<MemberInfo>();
    
    private GroupInfoMsg() {
    }
    
    public ByteString getGroupId() {
        return this.groupId;
    }
    
    public ByteString getGroupName() {
        return this.groupName;
    }
    
    public GroupType getGroupType() {
        return this.groupType;
    }
    
    public ByteString getCreatedBy() {
        return this.createdBy;
    }
    
    public ByteString getAvatar() {
        return this.avatar;
    }
    
    /**
     * Returns the live list, so a caller that changes it changes this message.
     */
    public List<MemberInfo> getMembersList() {
        return this.members;
    }
    
    public static GroupInfoMsg parseFrom(final ByteString data) throws InvalidProtocolBufferException {
        final GroupInfoMsg message = new GroupInfoMsg();
        WireCodec.decode(data.newCodedInput(), (input, tag) -> {
            switch (tag) {
                case 10:
                    message.groupId = input.readBytes();
                    return true;
                case 18:
                    message.groupName = input.readBytes();
                    return true;
                case 24:
                    // Tag 24 is field 3 as a varint. GroupType.valueOf returns null for any number
                    // other than 0 or 1, and getGroupType then returns null.
                    message.groupType = GroupType.valueOf(input.readEnum());
                    return true;
                case 34:
                    message.createdBy = input.readBytes();
                    return true;
                case 42:
                    message.avatar = input.readBytes();
                    return true;
                case 50:
                    // Tag 50 (6<<3|2) holds one embedded MemberInfo; its bytes are parsed on their
                    // own and appended, so members keep their wire order.
                    message.members.add(MemberInfo.parseFrom(input.readBytes()));
                    return true;
                default:
                    return false;
            }
        });
        return message;
    }
}
