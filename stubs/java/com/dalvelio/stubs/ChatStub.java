/*
 * Stands in for the message service of the native engine (SERVICE_BJNXCHAT) and the PoC server's
 * message relay behind it, on the codes and message ids of ChatCode. Enable (LoginRequest) names
 * the logged-in account, checked against Directory; disable forgets it. A send is carried to the
 * members of its conversation: a group id (the sender must be a member) or a member's phone
 * (one-to-one); it is answered with its contribution id and return code 0, or 1 when there is no
 * such conversation. The logged-in account gets what others send it (301): group messages under
 * the group id, one-to-one messages under the sender's phone. send() acts as another member.
 * Messages go out from the engine's thread (PocEngine.deliver).
 */
package com.dalvelio.stubs;

import com.dalvelio.ptt.pttservice.jni.ChatCode;
import com.dalvelio.ptt.pttservice.jni.CommandType;
import com.dalvelio.ptt.pttservice.jni.ContributionReply;
import com.dalvelio.ptt.pttservice.jni.ConversationMessage;
import com.dalvelio.ptt.pttservice.jni.LoginRequest;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class ChatStub implements PocEngine.Service {

    static final ChatStub INSTANCE = new ChatStub();

    /** A message the relay carried. */
    public static final class Message {
        public final String from;
        public final String conversationId;
        public final int type;
        public final String body;

        Message(String from, String conversationId, int type, String body) {
            this.from = from;
            this.conversationId = conversationId;
            this.type = type;
            this.body = body;
        }
    }

    /** The enabled account, null while none. */
    private String user;
    private final List<Message> carried = new ArrayList<>();

    private ChatStub() {
    }

    @Override
    public synchronized int request(int code, ByteString payload) {
        try {
            switch (code) {
                case ChatCode.REQ_ENABLE: {
                    LoginRequest account = LoginRequest.parseFrom(payload);
                    String userId = account.getUserId().toStringUtf8();
                    user = Directory.get().checkPassword(userId, account.getPassword().toStringUtf8()) ? userId : null;
                    return user == null ? -1 : 0;
                }
                case ChatCode.REQ_DISABLE:
                    user = null;
                    return 0;
                case ChatCode.REQ_SEND: {
                    if (user == null) {
                        return -1;
                    }
                    ConversationMessage message = ConversationMessage.parseFrom(payload);
                    boolean carried = carry(user, message.getConversationId().toStringUtf8(), message.getType(),
                            message.getBody().toStringUtf8());
                    PocEngine.deliver(CommandType.SERVICE_BJNXCHAT, ChatCode.MSG_SEND_RESULT,
                            ByteString.copyFrom(new ContributionReply(carried ? 0 : 1, message.getContributionId()).toByteArray()));
                    return 0;
                }
                default:
                    return -1;
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Another member sends a message into a conversation (a group id, or the phone of the member it
     * is for). False when there is no such conversation for that member.
     */
    public static boolean send(String from, String conversationId, int type, String body) {
        return INSTANCE.carry(from, conversationId, type, body);
    }

    /** Every message carried so far, oldest first. */
    public static List<Message> carried() {
        synchronized (INSTANCE) {
            return new ArrayList<>(INSTANCE.carried);
        }
    }

    private synchronized boolean carry(String from, String conversationId, int type, String body) {
        Directory directory = Directory.get();
        String seenAs = null;
        JSONObject group = null;
        for (JSONObject each : directory.groupsOf(from)) {
            if (each.optString("id").equals(conversationId)) {
                group = each;
            }
        }
        if (group != null) {
            if (user != null && directory.isMember(group, user)) {
                seenAs = conversationId;
            }
        } else if (directory.user(conversationId) != null && !conversationId.equals(from)) {
            if (conversationId.equals(user)) {
                seenAs = from;
            }
        } else {
            return false;
        }
        carried.add(new Message(from, conversationId, type, body));
        if (seenAs != null && !from.equals(user)) {
            PocEngine.deliver(CommandType.SERVICE_BJNXCHAT, ChatCode.MSG_MESSAGE, ByteString.copyFrom(new ConversationMessage(
                    ByteString.copyFromUtf8(from), ByteString.copyFromUtf8(seenAs), ByteString.EMPTY, type,
                    ByteString.copyFromUtf8(body)).toByteArray()));
        }
        return true;
    }
}
