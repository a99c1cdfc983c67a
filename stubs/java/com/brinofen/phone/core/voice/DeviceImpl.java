package com.brinofen.phone.core.voice;

import android.app.PendingIntent;
import android.content.Intent;

import com.brinofen.phone.core.voice.listener.OnChatroomListener;
import com.brinofen.phone.core.voice.model.CloopenReason;
import com.brinofen.phone.core.voice.model.chatroom.Chatroom;
import com.brinofen.phone.core.voice.model.chatroom.ChatroomMember;
import com.brinofen.phone.core.voice.model.chatroom.ChatroomMsg;
import com.brinofen.phone.core.voice.model.im.IMTextMsg;
import com.brinofen.phone.core.voice.model.setup.UserAgentConfig;
import com.brinofen.phone.core.voice.util.Log4Util;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the VoIP SDK's DeviceImpl, which is not in the tree. Requests go to the in-process
 * ConferenceServer; every result and push reaches the listeners through
 * CallControlManager.postCommand (postReply for entering a room), i.e. on the main thread after the
 * request has returned. There is no media: mute and loudspeaker are kept as state only.
 */
class DeviceImpl extends DeviceListeners implements Device {

    final UUID uuid = UUID.randomUUID();
    private final CallControlManager callControlManager;

    boolean isIncomingCall;
    Device.RunningType runningType = Device.RunningType.RunningType_None;

    private String selfId;
    private String selfPhoneNumber;
    private PendingIntent incomingIntent;
    /** The room this device is in, and the accepted call that brought it there. */
    private String roomNo;
    private String callId;
    private boolean mute;
    private boolean loudspeaker;

    DeviceImpl(CallControlManager callControlManager) {
        this.callControlManager = callControlManager;
    }

    // ---- from the platform (CallControlManager, ConferenceServer) ----

    void onLogin(UserAgentConfig config) {
        selfId = config.getSid();
        ConferenceServer.login(selfId, this);
        callControlManager.postCommand(new Runnable() {
            public void run() {
                if (deviceListener != null) {
                    deviceListener.onConnected();
                }
            }
        });
    }

    void onDisconnect(final DeviceListener.Reason reason) {
        callControlManager.postCommand(new Runnable() {
            public void run() {
                if (deviceListener != null) {
                    deviceListener.onDisconnect(reason);
                }
            }
        });
    }

    void onConnectError(int status) {
        DeviceListener.Reason reason = DeviceListener.Reason.UNKNOWN;
        for (DeviceListener.Reason r : DeviceListener.Reason.values()) {
            if (r.getStatus() == status) {
                reason = r;
            }
        }
        onDisconnect(reason);
    }

    void onReceiveChatroomMsg(final ChatroomMsg msg) {
        callControlManager.postCommand(new Runnable() {
            public void run() {
                if (chatroomListener != null) {
                    chatroomListener.onReceiveChatroomMsg(msg);
                }
            }
        });
    }

    /** Another member calls this device into a room: fire the app's incoming intent. */
    void onIncomingCall(String callId, String caller, String callerPhone, String roomNo) {
        if (incomingIntent == null) {
            return;
        }
        isIncomingCall = true;
        Intent extras = new Intent();
        extras.putExtra("com.ccp.phone.caller", caller);
        extras.putExtra("com.ccp.phone.callid", callId);
        extras.putExtra("com.ccp.phone.calltype", Device.CallType.VOICE);
        extras.putExtra("com.ccp.phone.remote", new String[] { "tel=" + callerPhone, "confid=" + roomNo });
        try {
            incomingIntent.send(CCPCallImpl.getInstance().context, 0, extras);
        } catch (PendingIntent.CanceledException e) {
            Log4Util.e("SDK_DEVICE", "incoming intent cancelled: " + e.getMessage());
        }
    }

    void onCallReleased(String callId) {
        if (callId != null && callId.equals(this.callId)) {
            this.callId = null;
        }
    }

    void onMakeCallFailed(String callId, int reason) {
        Log4Util.i("SDK_DEVICE", "call " + callId + " failed, reason " + reason);
        onCallReleased(callId);
    }

    /** No IM in the stand-in: the result is only logged. */
    void onSendInstanceMessage(CloopenReason reason, IMTextMsg msg) {
        Log4Util.i("SDK_DEVICE", "instance message result " + reason.getReasonCode());
    }

    boolean isKeepingCall() {
        return callId != null;
    }

    /** No voice messages in the stand-in. */
    boolean isVoicePlaying() {
        return false;
    }

    boolean isVoiceRecording() {
        return false;
    }

    DeviceListener getDeviceListener() {
        return deviceListener;
    }

    // ---- Device ----

    public void release() {
        exitChatroom();
        ConferenceServer.logout(selfId, this);
        clearListeners();
        CCPCallImpl.getInstance().removeDevice(this);
    }

    public void setIncomingIntent(PendingIntent intent) {
        incomingIntent = intent;
    }

    public void setOnChatroomListener(OnChatroomListener listener) {
        chatroomListener = listener;
    }

    public void setDeviceListener(DeviceListener listener) {
        deviceListener = listener;
    }

    public void setSelfPhoneNumber(String phoneNumber) {
        selfPhoneNumber = phoneNumber;
    }

    /** All rooms of the platform; the stand-in serves one application, so accountId is not used. */
    public void queryChatrooms(String accountId, String keywords) {
        final List<Chatroom> rooms = ConferenceServer.getChatrooms(keywords);
        callControlManager.postCommand(new Runnable() {
            public void run() {
                if (chatroomListener != null) {
                    chatroomListener.onChatrooms(CallbackHandler.getCloopenReason(ConferenceServer.OK), rooms);
                }
            }
        });
    }

    /** The stand-in keeps name, creator and password; the other settings are not used. */
    public void startChatroom(String accountId, String roomName, int square, String keywords, String pwd,
            boolean isAutoClose, int voiceMod, boolean isAutoDelete, boolean isAutoJoin) {
        reportState(ConferenceServer.OK, ConferenceServer.createRoom(selfId, roomName, pwd));
    }

    public void joinChatroom(String roomNo, String pwd) {
        int code = ConferenceServer.join(selfId, roomNo, pwd);
        if (code == ConferenceServer.OK) {
            this.roomNo = roomNo;
        }
        reportEntry(code, roomNo);
    }

    public void exitChatroom() {
        if (roomNo != null) {
            ConferenceServer.leave(selfId, roomNo);
            roomNo = null;
        }
    }

    public void dismissChatroom(String accountId, final String roomNo) {
        final int code = ConferenceServer.dismiss(selfId, roomNo);
        if (code == ConferenceServer.OK && roomNo.equals(this.roomNo)) {
            this.roomNo = null;
        }
        callControlManager.postCommand(new Runnable() {
            public void run() {
                if (chatroomListener != null) {
                    chatroomListener.onChatroomDismiss(CallbackHandler.getCloopenReason(code), roomNo);
                }
            }
        });
    }

    public void inviteMembersJoinChatroom(String[] members, final String roomNo, String accountId) {
        int result = ConferenceServer.OK;
        for (String member : members) {
            if (ConferenceServer.invite(selfId, selfPhoneNumber, roomNo, member) == null) {
                result = ConferenceServer.NO_SUCH_ROOM;
            }
        }
        final int code = result;
        callControlManager.postCommand(new Runnable() {
            public void run() {
                if (chatroomListener != null) {
                    chatroomListener.onChatroomInviteMembers(CallbackHandler.getCloopenReason(code), roomNo);
                }
            }
        });
    }

    public void queryMembersWithChatroom(String roomNo) {
        final List<ChatroomMember> found = ConferenceServer.getMembers(roomNo);
        final int code = found == null ? ConferenceServer.NO_SUCH_ROOM : ConferenceServer.OK;
        final List<ChatroomMember> members = found == null ? new ArrayList<ChatroomMember>() : found;
        callControlManager.postCommand(new Runnable() {
            public void run() {
                if (chatroomListener != null) {
                    chatroomListener.onChatroomMembers(CallbackHandler.getCloopenReason(code), members);
                }
            }
        });
    }

    /** Taking an invitation enters its room; the result comes as a room state like a join. */
    public void acceptCall(String callId) {
        isIncomingCall = false;
        String room = ConferenceServer.accept(selfId, callId);
        if (room != null) {
            this.roomNo = room;
            this.callId = callId;
        }
        reportEntry(room == null ? ConferenceServer.NO_SUCH_CALL : ConferenceServer.OK, room);
    }

    /** The reason is not passed on: the stand-in does not tell the caller. */
    public void rejectCall(String callId, int reason) {
        isIncomingCall = false;
        ConferenceServer.endCall(callId);
    }

    public void releaseCall(String callId) {
        ConferenceServer.endCall(callId);
        onCallReleased(callId);
    }

    public boolean getMuteStatus() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean getLoudsSpeakerStatus() {
        return loudspeaker;
    }

    public void enableLoudsSpeaker(boolean enable) {
        loudspeaker = enable;
    }

    private void reportState(final int code, final String roomNo) {
        callControlManager.postCommand(new Runnable() {
            public void run() {
                if (chatroomListener != null) {
                    chatroomListener.onChatroomState(CallbackHandler.getCloopenReason(code), roomNo);
                }
            }
        });
    }

    /**
     * Entering a room (join, accept) is answered as the platform answers it: a network round trip
     * later, by when the screen the app opens to wait for the answer is listening.
     */
    private void reportEntry(final int code, final String roomNo) {
        callControlManager.postReply(new Runnable() {
            public void run() {
                reportState(code, roomNo);
            }
        });
    }
}
