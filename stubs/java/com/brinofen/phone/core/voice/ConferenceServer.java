package com.brinofen.phone.core.voice;

import com.brinofen.phone.core.voice.model.chatroom.Chatroom;
import com.brinofen.phone.core.voice.model.chatroom.ChatroomDismissMsg;
import com.brinofen.phone.core.voice.model.chatroom.ChatroomExitMsg;
import com.brinofen.phone.core.voice.model.chatroom.ChatroomJoinMsg;
import com.brinofen.phone.core.voice.model.chatroom.ChatroomMember;
import com.brinofen.phone.core.voice.model.chatroom.ChatroomMsg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the CCP platform's conference service, which the real SDK reaches over the network;
 * here it lives in this process. Devices log in with their VoIP id (ccp_key_sid). Rooms, their
 * members and pending invitations (calls) are kept here, and what one member does is pushed to the
 * devices of the other members. The public methods are also how a test acts as another member:
 * create a room, invite us, join, leave, dismiss. Result codes are this stand-in's own.
 */
public final class ConferenceServer {

    public static final int OK = 0;
    public static final int NO_SUCH_ROOM = 1;
    public static final int WRONG_PASSWORD = 2;
    public static final int NOT_CREATOR = 3;
    public static final int NO_SUCH_CALL = 4;

    private static final Map<String, Room> rooms = new LinkedHashMap<String, Room>();
    private static final Map<String, Call> calls = new HashMap<String, Call>();
    private static final Map<String, DeviceImpl> online = new HashMap<String, DeviceImpl>();
    private static int lastRoomNo;
    private static int lastCallId;

    private static class Room {
        final Chatroom chatroom;
        final String pwd;
        final List<String> members = new ArrayList<String>();

        Room(Chatroom chatroom, String pwd) {
            this.chatroom = chatroom;
            this.pwd = pwd;
        }
    }

    private static class Call {
        final String roomNo;
        final String callee;

        Call(String roomNo, String callee) {
            this.roomNo = roomNo;
            this.callee = callee;
        }
    }

    private ConferenceServer() {
    }

    static String describe(int code) {
        switch (code) {
            case OK: return "";
            case NO_SUCH_ROOM: return "No such room";
            case WRONG_PASSWORD: return "Wrong password";
            case NOT_CREATOR: return "Only the creator may dismiss the room";
            case NO_SUCH_CALL: return "No such call";
            default: return "Error";
        }
    }

    /** A second login with the same id kicks the earlier device off. */
    static synchronized void login(String id, DeviceImpl device) {
        DeviceImpl previous = online.put(id, device);
        if (previous != null && previous != device) {
            previous.onDisconnect(DeviceListener.Reason.KICKEDOFF);
        }
    }

    static synchronized void logout(String id, DeviceImpl device) {
        if (online.get(id) == device) {
            online.remove(id);
        }
    }

    /** Returns the new room's number. */
    public static synchronized String createRoom(String creator, String roomName, String pwd) {
        String roomNo = String.valueOf(++lastRoomNo);
        rooms.put(roomNo, new Room(new Chatroom(roomNo, roomName, creator), pwd == null ? "" : pwd));
        return roomNo;
    }

    /** Rooms whose name contains the keywords (all rooms for null). */
    static synchronized List<Chatroom> getChatrooms(String keywords) {
        List<Chatroom> list = new ArrayList<Chatroom>();
        for (Room room : rooms.values()) {
            if (keywords == null || room.chatroom.getRoomName().contains(keywords)) {
                list.add(room.chatroom);
            }
        }
        return list;
    }

    /** The room's members, or null when there is no such room. */
    static synchronized List<ChatroomMember> getMembers(String roomNo) {
        Room room = rooms.get(roomNo);
        if (room == null) {
            return null;
        }
        List<ChatroomMember> list = new ArrayList<ChatroomMember>();
        for (String id : room.members) {
            ChatroomMember member = new ChatroomMember();
            member.setNumber(id);
            list.add(member);
        }
        return list;
    }

    /** Ids of the room's members (empty when there is no such room). */
    public static synchronized List<String> getMemberIds(String roomNo) {
        Room room = rooms.get(roomNo);
        return room == null ? new ArrayList<String>() : new ArrayList<String>(room.members);
    }

    /** Ids invited to the room whose call is neither accepted nor ended yet. */
    public static synchronized List<String> getInvited(String roomNo) {
        List<String> list = new ArrayList<String>();
        for (Call call : calls.values()) {
            if (call.roomNo.equals(roomNo)) {
                list.add(call.callee);
            }
        }
        return list;
    }

    public static synchronized int join(String id, String roomNo, String pwd) {
        Room room = rooms.get(roomNo);
        if (room == null) {
            return NO_SUCH_ROOM;
        }
        if (!room.pwd.equals(pwd == null ? "" : pwd)) {
            return WRONG_PASSWORD;
        }
        enter(room, id);
        return OK;
    }

    public static synchronized void leave(String id, String roomNo) {
        Room room = rooms.get(roomNo);
        if (room != null && room.members.remove(id)) {
            push(room, id, new ChatroomExitMsg(roomNo, new String[] { id }));
        }
    }

    public static synchronized int dismiss(String id, String roomNo) {
        Room room = rooms.get(roomNo);
        if (room == null) {
            return NO_SUCH_ROOM;
        }
        if (!room.chatroom.getCreator().equals(id)) {
            return NOT_CREATOR;
        }
        rooms.remove(roomNo);
        push(room, id, new ChatroomDismissMsg(roomNo));
        return OK;
    }

    /**
     * Calls toId into the room: its device, if logged in, fires its incoming intent. Returns the
     * call id, or null when there is no such room.
     */
    public static synchronized String invite(String fromId, String fromPhone, String roomNo, String toId) {
        if (!rooms.containsKey(roomNo)) {
            return null;
        }
        String callId = String.valueOf(++lastCallId);
        calls.put(callId, new Call(roomNo, toId));
        DeviceImpl callee = online.get(toId);
        if (callee != null) {
            callee.onIncomingCall(callId, fromId, fromPhone, roomNo);
        }
        return callId;
    }

    /** The callee takes the call and enters its room; returns the room number, or null. */
    static synchronized String accept(String id, String callId) {
        Call call = calls.get(callId);
        if (call == null || !call.callee.equals(id) || !rooms.containsKey(call.roomNo)) {
            return null;
        }
        calls.remove(callId);
        enter(rooms.get(call.roomNo), id);
        return call.roomNo;
    }

    static synchronized void endCall(String callId) {
        calls.remove(callId);
    }

    private static void enter(Room room, String id) {
        if (!room.members.contains(id)) {
            room.members.add(id);
            push(room, id, new ChatroomJoinMsg(room.chatroom.getRoomNo(), new String[] { id }));
        }
    }

    private static void push(Room room, String actor, ChatroomMsg msg) {
        for (String member : room.members) {
            DeviceImpl device = online.get(member);
            if (!member.equals(actor) && device != null) {
                device.onReceiveChatroomMsg(msg);
            }
        }
    }
}
