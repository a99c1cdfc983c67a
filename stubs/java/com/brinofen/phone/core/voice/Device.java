package com.brinofen.phone.core.voice;

import android.app.PendingIntent;

import com.brinofen.phone.core.voice.listener.OnChatroomListener;

/**
 * Stand-in for the VoIP SDK's Device, which is not in the tree: one logged-in VoIP account. Only
 * the conference (chatroom) calls the app makes; results come back on the main thread through the
 * listeners.
 */
public interface Device {

    /** Type of an incoming call, sent with the incoming intent as "com.ccp.phone.calltype". */
    enum CallType {
        VOICE
    }

    enum RunningType {
        RunningType_None
    }

    void release();

    /** Fired with the com.ccp.phone.* extras when another member invites this device. */
    void setIncomingIntent(PendingIntent intent);

    void setOnChatroomListener(OnChatroomListener listener);

    void setDeviceListener(DeviceListener listener);

    /** Shown to the members this device invites (the "tel=" entry of their incoming intent). */
    void setSelfPhoneNumber(String phoneNumber);

    void queryChatrooms(String accountId, String keywords);

    void startChatroom(String accountId, String roomName, int square, String keywords, String pwd,
            boolean isAutoClose, int voiceMod, boolean isAutoDelete, boolean isAutoJoin);

    void joinChatroom(String roomNo, String pwd);

    void exitChatroom();

    void dismissChatroom(String accountId, String roomNo);

    void inviteMembersJoinChatroom(String[] members, String roomNo, String accountId);

    void queryMembersWithChatroom(String roomNo);

    void acceptCall(String callId);

    void rejectCall(String callId, int reason);

    void releaseCall(String callId);

    boolean getMuteStatus();

    void setMute(boolean mute);

    boolean getLoudsSpeakerStatus();

    void enableLoudsSpeaker(boolean enable);
}
