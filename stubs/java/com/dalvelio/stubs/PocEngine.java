/*
 * Stands in for the native PTT engine (libpoc) and the PoC server behind it. The stand-in
 * library stubs/native/poc.c forwards AppXSdkJni.request(byte[]) and init() to the static
 * methods here. A request is a PttEnvelope (service, request code, payload); the answer is a
 * PttResponse whose result the service gives. Callbacks go back as PttEnvelopes (service,
 * message id, payload) through AppXSdkJni.pullMsg, from the engine's own thread a network round
 * trip after what caused them, as a real engine's answers come, and so after the request that
 * caused them has returned and its caller has stored what it returned. Accounts and groups come
 * from Directory.
 */
package com.dalvelio.stubs;

import com.dalvelio.ptt.pttservice.jni.AppXSdkJni;
import com.dalvelio.ptt.pttservice.jni.CommandType;
import com.dalvelio.ptt.pttservice.jni.PttEnvelope;
import com.dalvelio.ptt.pttservice.jni.PttResponse;
import com.dalvelio.ptt.pttservice.jni.ReturnCode;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class PocEngine {

    /** The requests of one engine service. */
    interface Service {
        /** Handles request {@code code} and gives its result; -1 for a code it does not know. */
        int request(int code, ByteString payload);
    }

    /** The engine itself: init 0, shutdown 1, module config 2, run 3, service config 4. */
    private static final class AppService implements Service {
        @Override
        public int request(int code, ByteString payload) {
            return code >= 0 && code <= 4 ? 0 : -1;
        }
    }

    /**
     * The directory service (XDM): init 0 (Request) logs a user in and answers 101 with its
     * groups (105 each) or 102; stop 1 answers 103; cancel 2; refresh 3 (RefreshRequest) gives a
     * new request id as its result and answers the user's groups (105 each), then 108 with that
     * id, or 109 when the account does not match.
     */
    private static final class XdmService implements Service {
        private String user;
        private int lastRequestId;

        @Override
        public int request(int code, ByteString payload) {
            switch (code) {
                case 0: {
                    String[] account = account(payload);
                    if (!Directory.get().checkPassword(account[0], account[1])) {
                        deliver(CommandType.SERVICE_BJNXXDM, 102, initResponse(ReturnCode.BJNXXDM_RETURNCODE_FAILURE, 0));
                        return 0;
                    }
                    user = account[0];
                    deliver(CommandType.SERVICE_BJNXXDM, 101, initResponse(ReturnCode.BJNXXDM_RETURNCODE_SUCCESS, 0));
                    deliverGroups(user);
                    return 0;
                }
                case 1:
                    user = null;
                    deliver(CommandType.SERVICE_BJNXXDM, 103, ByteString.EMPTY);
                    return 0;
                case 2:
                    return 0;
                case 3: {
                    int requestId = ++lastRequestId;
                    String[] account = account(payload);
                    if (!Directory.get().checkPassword(account[0], account[1])) {
                        deliver(CommandType.SERVICE_BJNXXDM, 109, initResponse(ReturnCode.BJNXXDM_RETURNCODE_FAILURE, requestId));
                        return requestId;
                    }
                    deliverGroups(account[0]);
                    deliver(CommandType.SERVICE_BJNXXDM, 108, initResponse(ReturnCode.BJNXXDM_RETURNCODE_SUCCESS, requestId));
                    return requestId;
                }
                default:
                    return -1;
            }
        }

        private void deliverGroups(String phone) {
            for (JSONObject group : Directory.get().groupsOf(phone)) {
                deliver(CommandType.SERVICE_BJNXXDM, 105, groupInfo(group));
            }
        }

        /** Sends the group to the logged-in user (message 105 or 107) if it is one of its members. */
        void notifyGroup(JSONObject group, int msgId) {
            if (group != null && user != null && Directory.get().isMember(group, user)) {
                deliver(CommandType.SERVICE_BJNXXDM, msgId, groupInfo(group));
            }
        }
    }

    private static final XdmService xdm = new XdmService();

    private static final Map<CommandType, Service> services = new EnumMap<>(CommandType.class);

    /** How long after its cause a callback reaches the app. */
    private static final long ROUND_TRIP_MS = 50;

    private static final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(task -> {
        Thread thread = new Thread(task, "poc-engine");
        thread.setDaemon(true);
        return thread;
    });

    static {
        services.put(CommandType.SERVICE_APP, new AppService());
        services.put(CommandType.SERVICE_BJNXXDM, xdm);
        services.put(CommandType.SERVICE_BJNXPTT, PttStub.get());
        services.put(CommandType.SERVICE_BJNXCHAT, ChatStub.INSTANCE);
    }

    private PocEngine() {
    }

    /** Called once when AppXSdkJni loads; there is nothing to set up. */
    public static void init() {
    }

    /** Requests are served one at a time; a service nobody handles answers -1. */
    public static synchronized byte[] request(byte[] envelopeBytes) {
        int result = -1;
        try {
            PttEnvelope envelope = PttEnvelope.parseFrom(envelopeBytes);
            Service service = services.get(envelope.getCommandType());
            if (service != null) {
                result = service.request(envelope.getClientId(), envelope.getPayload());
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return PttResponse.newBuilder().setResult(result).build().toByteArray();
    }

    /**
     * Another party adds a member to a group: the logged-in user, if in the group, gets it again
     * (105). False when there is no such group.
     */
    public static synchronized boolean addGroupMember(String groupId, String phone) {
        JSONObject group = Directory.get().addGroupMember(groupId, phone);
        xdm.notifyGroup(group, 105);
        return group != null;
    }

    /**
     * Another party deletes a group: the logged-in user, if it was in the group, is told (107).
     * False when there is no such group.
     */
    public static synchronized boolean deleteGroup(String groupId) {
        JSONObject group = Directory.get().removeGroup(groupId);
        xdm.notifyGroup(group, 107);
        return group != null;
    }

    /** Fields 1 (user id) and 2 (password) of a Request or RefreshRequest. */
    private static String[] account(ByteString payload) {
        String[] account = {"", ""};
        try {
            CodedInputStream input = payload.newCodedInput();
            for (int tag = input.readTag(); tag != 0; tag = input.readTag()) {
                if (tag == 10 || tag == 18) {
                    account[(tag >> 3) - 1] = input.readBytes().toStringUtf8();
                } else {
                    input.skipField(tag);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return account;
    }

    private interface Fields {
        void write(CodedOutputStream output) throws IOException;
    }

    private static ByteString encode(Fields fields) {
        ByteString.Output bytes = ByteString.newOutput();
        CodedOutputStream output = CodedOutputStream.newInstance(bytes);
        try {
            fields.write(output);
            output.flush();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteString();
    }

    /** InitResponse: field 1 the return code, field 2 the request id. */
    private static ByteString initResponse(ReturnCode code, int requestId) {
        return encode(output -> {
            output.writeEnum(1, code.getNumber());
            output.writeInt32(2, requestId);
        });
    }

    /**
     * GroupInfoMsg: fields 1 id, 2 name, 3 type, 4 creator, 5 avatar, 6 one MemberInfo per member
     * (field 1 the phone, field 2 the nick).
     */
    private static ByteString groupInfo(JSONObject group) {
        Directory directory = Directory.get();
        JSONArray members = group.optJSONArray("members");
        return encode(output -> {
            output.writeBytes(1, ByteString.copyFromUtf8(group.optString("id")));
            output.writeBytes(2, ByteString.copyFromUtf8(group.optString("name")));
            output.writeEnum(3, group.optInt("type"));
            output.writeBytes(4, ByteString.copyFromUtf8(group.optString("createdBy")));
            output.writeBytes(5, ByteString.copyFromUtf8(group.optString("avatar")));
            for (int i = 0; i < members.length(); i++) {
                String phone = members.optString(i);
                JSONObject user = directory.user(phone);
                output.writeBytes(6, encode(member -> {
                    member.writeBytes(1, ByteString.copyFromUtf8(phone));
                    member.writeBytes(2, ByteString.copyFromUtf8(user == null ? "" : user.optString("nick")));
                }));
            }
        });
    }

    /**
     * Sends message {@code msgId} of a service to the app from the engine's thread, a round trip
     * later; messages keep the order they were sent in.
     */
    static void deliver(CommandType type, int msgId, ByteString payload) {
        final byte[] envelope = PttEnvelope.newBuilder().setCommandType(type).setClientId(msgId)
                .setPayload(payload).build().toByteArray();
        worker.schedule(() -> AppXSdkJni.pullMsg(envelope), ROUND_TRIP_MS, TimeUnit.MILLISECONDS);
    }
}
