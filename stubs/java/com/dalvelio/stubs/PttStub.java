/*
 * Stands in for the PTT service of the native engine (SERVICE_BJNXPTT) and the PoC server's
 * registrar and session control behind it, on the codes and message ids of PttCode. Enable
 * (LoginRequest) registers the account against Directory: registering (200), then success (201)
 * or failure (202); regist registers the same account again; disable unregisters (204). A new
 * registration leaves the sessions of the old one. PoC settings and presence (IntMessage) are
 * taken while registered and answered with the state now (205, 206).
 *
 * Sessions: a group session (CallType 0 or 1) is the group's, from Directory, and is set up as
 * soon as one member is in it; an ad-hoc or one-to-one session is set up once a second member is
 * in, and ends when fewer than two are in or still being called. The registered account is the
 * member this app plays; it knows a session by a session id given each time it takes part. The
 * other members are played through the static methods below (call, answer, reject, leave, talk,
 * voice, release), by a test or a try: they stand for the other phones. The floor of a session is
 * held by one member at a time: a request while another talks is denied (48), one from outside
 * the session too (54); the holder's voice frames are carried to every other member in the
 * session (to this app as messages 220, to the others into what heard() gives); revoke takes the
 * floor from its holder. Messages go out from the engine's thread (PocEngine.deliver).
 */
package com.dalvelio.stubs;

import com.dalvelio.ptt.pttservice.jni.CallMembers;
import com.dalvelio.ptt.pttservice.jni.CallRequest;
import com.dalvelio.ptt.pttservice.jni.CommandType;
import com.dalvelio.ptt.pttservice.jni.FrameRequest;
import com.dalvelio.ptt.pttservice.jni.IncomingCall;
import com.dalvelio.ptt.pttservice.jni.IntMessage;
import com.dalvelio.ptt.pttservice.jni.IntPairBytesMessage;
import com.dalvelio.ptt.pttservice.jni.LoginRequest;
import com.dalvelio.ptt.pttservice.jni.PttCode;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PttStub implements PocEngine.Service {

    private static final PttStub instance = new PttStub();

    private PttStub() {
    }

    /** One session of the server. */
    private static final class Session {
        final String key;
        final int type;
        /** Every member, those in the session and those being called. */
        final List<String> members = new ArrayList<>();
        final Set<String> joined = new LinkedHashSet<>();
        final Set<String> called = new LinkedHashSet<>();
        String talker;
        /** The app's session id while its account takes part, else 0. */
        int appSession;
        boolean subscribed;
        final Map<String, ByteArrayOutputStream> heard = new HashMap<>();

        Session(String key, int type) {
            this.key = key;
            this.type = type;
        }

        boolean isGroup() {
            return type <= 1;
        }
    }

    /** The account of the last enable, and whether it is registered now. */
    private LoginRequest account;
    private boolean registered;
    private int lastSession;
    private final Map<String, Session> sessions = new HashMap<>();

    static PttStub get() {
        return instance;
    }

    @Override
    public synchronized int request(int code, ByteString payload) {
        try {
            switch (code) {
                case PttCode.REQ_ENABLE:
                    leaveAll();
                    account = LoginRequest.parseFrom(payload);
                    register();
                    return 0;
                case PttCode.REQ_DISABLE:
                    leaveAll();
                    registered = false;
                    deliver(PttCode.MSG_UNREGIST_FINISH, ByteString.EMPTY);
                    return 0;
                case PttCode.REQ_REGIST:
                    leaveAll();
                    register();
                    return 0;
                case PttCode.REQ_POC_SETTINGS:
                    return answer(PttCode.MSG_POC_SETTINGS, payload);
                case PttCode.REQ_PRESENCE:
                    return answer(PttCode.MSG_PRESENCE, payload);
                case PttCode.REQ_MAKE_CALL:
                    return makeCall(CallRequest.parseFrom(payload));
                case PttCode.REQ_SEND_AUDIO: {
                    FrameRequest frames = FrameRequest.parseFrom(payload);
                    Session session = bySession(frames.getSession());
                    return session != null && voice(session, user(), frames.getFrame()) ? 0 : -1;
                }
                case PttCode.REQ_CANCEL_CALL:
                case PttCode.REQ_SUB_CALL:
                case PttCode.REQ_ACCEPT_CALL:
                case PttCode.REQ_REJECT_CALL:
                case PttCode.REQ_REQUEST_BURST:
                case PttCode.REQ_RELEASE_BURST:
                    return sessionRequest(code, ((IntMessage) IntMessage.parser.parseFrom(payload)).getValue());
                default:
                    return -1;
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /** The requests that name a session of the app (an IntMessage). */
    private int sessionRequest(int code, int id) {
        Session session = bySession(id);
        if (session == null) {
            return -1;
        }
        String user = user();
        switch (code) {
            case PttCode.REQ_CANCEL_CALL:
                leave(session, user);
                return 0;
            case PttCode.REQ_SUB_CALL:
                session.subscribed = true;
                membersChanged(session);
                return 0;
            case PttCode.REQ_ACCEPT_CALL:
                join(session, user);
                return 0;
            case PttCode.REQ_REJECT_CALL:
                leave(session, user);
                return 0;
            case PttCode.REQ_REQUEST_BURST:
                if (!session.joined.contains(user)) {
                    toApp(session, PttCode.MSG_BURST_DENY, pair(id, PttCode.REASON_NOT_ALLOWED, ByteString.EMPTY));
                } else if (session.talker != null && !session.talker.equals(user)) {
                    toApp(session, PttCode.MSG_BURST_DENY, pair(id, PttCode.REASON_OCCUPIED, ByteString.EMPTY));
                } else {
                    session.talker = user;
                    toApp(session, PttCode.MSG_BURST_GRANT, value(id));
                }
                return 0;
            default:
                return release(session, user) ? 0 : -1;
        }
    }

    private void register() {
        deliver(PttCode.MSG_REGISTING, ByteString.EMPTY);
        registered = account != null && Directory.get().checkPassword(account.getUserId().toStringUtf8(),
                account.getPassword().toStringUtf8());
        deliver(registered ? PttCode.MSG_REGIST_SUCCESS : PttCode.MSG_REGIST_FAILURE, ByteString.EMPTY);
    }

    /** The state asked for (an IntMessage) becomes the state now; refused while not registered. */
    private int answer(int msgId, ByteString payload) {
        if (!registered) {
            return -1;
        }
        deliver(msgId, payload);
        return 0;
    }

    /** The registered account, or null. */
    private String user() {
        return registered ? account.getUserId().toStringUtf8() : null;
    }

    /**
     * The app's account makes a call, or takes part in a session already there (a group's, or one
     * it is called to); the result is the app's session id.
     */
    private int makeCall(CallRequest request) {
        String user = user();
        String key = request.getCallId().toStringUtf8();
        if (user == null || key.isEmpty()) {
            return -1;
        }
        Session session = sessions.get(key);
        if (session == null) {
            session = newSession(key, request.getCallType(), user);
            for (ByteString member : request.getMembers()) {
                session.members.add(member.toStringUtf8());
            }
            if (session.members.size() < 2) {
                return -1;
            }
            sessions.put(key, session);
        }
        if (!session.members.contains(user)) {
            return -1;
        }
        if (session.appSession == 0) {
            session.appSession = ++lastSession;
        }
        int id = session.appSession;
        if (session.joined.isEmpty()) {
            // The first member in calls all the others.
            session.called.addAll(session.members);
            session.called.remove(user);
        }
        toApp(session, PttCode.MSG_CALL_RING, value(id));
        join(session, user);
        return id;
    }

    /** A session with its members: a group's from Directory (when the caller is one), else the caller. */
    private static Session newSession(String key, int type, String caller) {
        Session session = new Session(key, type);
        if (session.isGroup()) {
            for (JSONObject group : Directory.get().groupsOf(caller)) {
                if (group.optString("id").equals(key)) {
                    JSONArray members = group.optJSONArray("members");
                    for (int i = 0; i < members.length(); i++) {
                        session.members.add(members.optString(i));
                    }
                }
            }
        } else {
            session.members.add(caller);
        }
        return session;
    }

    private void join(Session session, String member) {
        session.called.remove(member);
        session.joined.add(member);
        boolean up = session.isGroup() || session.joined.size() >= 2;
        if (up && (member.equals(user()) || !session.isGroup() && session.joined.size() == 2)) {
            toApp(session, PttCode.MSG_CALL_ESTABLISH, value(session.appSession));
        }
        membersChanged(session);
    }

    /**
     * A member leaves the session or turns down its call. A session no longer up ends: the app,
     * if in it, is told it closed, or, if still being called, that the call was taken back.
     */
    private void leave(Session session, String member) {
        boolean caller = !session.joined.isEmpty() && session.joined.iterator().next().equals(member);
        session.called.remove(member);
        session.joined.remove(member);
        if (member.equals(user())) {
            session.appSession = 0;
            session.subscribed = false;
        }
        if (member.equals(session.talker)) {
            session.talker = null;
            toAppInSession(session, PttCode.MSG_BURST_IDLE, value(session.appSession));
        }
        boolean ended = session.isGroup() ? session.joined.isEmpty()
                : session.joined.size() + session.called.size() < 2;
        if (ended) {
            if (session.called.contains(user()) && caller) {
                toApp(session, PttCode.MSG_CALL_REMOTE_CANCEL, value(session.appSession));
            } else {
                toAppInSession(session, PttCode.MSG_CALL_CLOSED, value(session.appSession));
            }
            sessions.remove(session.key);
        } else {
            membersChanged(session);
        }
    }

    /** The app's account leaves every session it takes part in. */
    private void leaveAll() {
        String user = user();
        if (user != null) {
            for (Session session : new ArrayList<>(sessions.values())) {
                if (session.joined.contains(user) || session.called.contains(user)) {
                    leave(session, user);
                }
            }
        }
    }

    private void membersChanged(Session session) {
        if (session.subscribed && session.joined.contains(user())) {
            List<ByteString> online = new ArrayList<>();
            List<ByteString> offline = new ArrayList<>();
            for (String member : session.members) {
                (session.joined.contains(member) ? online : offline).add(ByteString.copyFromUtf8(member));
            }
            toApp(session, PttCode.MSG_CALL_MEMBERS,
                    ByteString.copyFrom(new CallMembers(session.appSession, online, offline).toByteArray()));
        }
    }

    private boolean talk(Session session, String member) {
        if (!session.joined.contains(member) || session.talker != null) {
            return false;
        }
        session.talker = member;
        toAppInSession(session, PttCode.MSG_BURST_TAKEN,
                pair(session.appSession, 0, ByteString.copyFromUtf8(member)));
        return true;
    }

    /** The frames of the member holding the floor reach every other member in the session. */
    private boolean voice(Session session, String member, ByteString pcm) {
        if (member == null || !member.equals(session.talker)) {
            return false;
        }
        for (String other : session.joined) {
            if (other.equals(member)) {
                continue;
            }
            if (other.equals(user())) {
                toApp(session, PttCode.MSG_VOICE_FRAME, pair(session.appSession, pcm.size(), pcm));
            } else {
                session.heard.computeIfAbsent(other, k -> new ByteArrayOutputStream())
                        .write(pcm.toByteArray(), 0, pcm.size());
            }
        }
        return true;
    }

    private boolean release(Session session, String member) {
        if (member == null || !member.equals(session.talker)) {
            return false;
        }
        session.talker = null;
        toAppInSession(session, PttCode.MSG_BURST_IDLE, value(session.appSession));
        return true;
    }

    private Session bySession(int id) {
        for (Session session : sessions.values()) {
            if (id != 0 && session.appSession == id) {
                return session;
            }
        }
        return null;
    }

    /** Sends to the app while its account takes part in the session (also while called). */
    private static void toApp(Session session, int msgId, ByteString payload) {
        if (session.appSession != 0) {
            deliver(msgId, payload);
        }
    }

    /** Sends to the app while its account is in the session. */
    private void toAppInSession(Session session, int msgId, ByteString payload) {
        if (session.joined.contains(user())) {
            toApp(session, msgId, payload);
        }
    }

    private static ByteString value(int value) {
        return IntMessage.newBuilder().setValue(value).build().toByteString();
    }

    private static ByteString pair(int first, int second, ByteString bytes) {
        return IntPairBytesMessage.newBuilder().setFirstInt(first).setSecondInt(second).setThirdBytes(bytes).build()
                .toByteString();
    }

    private static void deliver(int msgId, ByteString payload) {
        PocEngine.deliver(CommandType.SERVICE_BJNXPTT, msgId, payload);
    }

    // The other members, as a test or a try plays them.

    /**
     * Member {@code from} calls: a group session of group {@code key} (type 0 or 1), or an ad-hoc
     * or one-to-one session under the new key {@code key} with {@code members}. The members are
     * called; this app, if its account is one, gets the incoming call (207). False when the session
     * cannot be made.
     */
    public static boolean call(String from, int type, String key, String... members) {
        synchronized (instance) {
            Session session = instance.sessions.get(key);
            if (session == null) {
                session = newSession(key, type, from);
                for (String member : members) {
                    session.members.add(member);
                }
                if (!session.members.contains(from) || session.members.size() < 2) {
                    return false;
                }
                instance.sessions.put(key, session);
                session.called.addAll(session.members);
            }
            String user = instance.user();
            if (user != null && session.called.contains(user) && session.appSession == 0) {
                session.appSession = ++instance.lastSession;
                deliver(PttCode.MSG_CALL_INCOMING, ByteString.copyFrom(new IncomingCall(session.appSession, type,
                        ByteString.copyFromUtf8(key), ByteString.copyFromUtf8(from)).toByteArray()));
            }
            instance.join(session, from);
            return true;
        }
    }

    /** Member {@code phone} answers its call, or joins (and so sets up) the session of group {@code key}. */
    public static boolean answer(String phone, String key) {
        synchronized (instance) {
            Session session = instance.sessions.get(key);
            if (session == null) {
                session = newSession(key, 0, phone);
                instance.sessions.put(key, session);
            }
            if (!session.members.contains(phone)) {
                return false;
            }
            instance.join(session, phone);
            return true;
        }
    }

    /** Member {@code phone} turns its call down. */
    public static boolean reject(String phone, String key) {
        return leave(phone, key);
    }

    /** Member {@code phone} leaves the session. */
    public static boolean leave(String phone, String key) {
        synchronized (instance) {
            Session session = instance.sessions.get(key);
            if (session == null || !session.members.contains(phone)) {
                return false;
            }
            instance.leave(session, phone);
            return true;
        }
    }

    /** Member {@code phone} asks for the floor; true when it got it. */
    public static boolean talk(String phone, String key) {
        synchronized (instance) {
            Session session = instance.sessions.get(key);
            return session != null && instance.talk(session, phone);
        }
    }

    /** Member {@code phone}, holding the floor, talks: 16-bit PCM, 8 kHz mono. */
    public static boolean voice(String phone, String key, byte[] pcm) {
        synchronized (instance) {
            Session session = instance.sessions.get(key);
            return session != null && instance.voice(session, phone, ByteString.copyFrom(pcm));
        }
    }

    /** Member {@code phone} gives the floor back. */
    public static boolean release(String phone, String key) {
        synchronized (instance) {
            Session session = instance.sessions.get(key);
            return session != null && instance.release(session, phone);
        }
    }

    /** The server takes the floor from whoever holds it, for {@code reason} (48-54). */
    public static boolean revoke(String key, int reason) {
        synchronized (instance) {
            Session session = instance.sessions.get(key);
            if (session == null || session.talker == null) {
                return false;
            }
            if (session.talker.equals(instance.user())) {
                session.talker = null;
                toApp(session, PttCode.MSG_BURST_REVOKE, pair(session.appSession, reason, ByteString.EMPTY));
            } else {
                instance.release(session, session.talker);
            }
            return true;
        }
    }

    /** The voice that reached member {@code phone} in the session. */
    public static byte[] heard(String phone, String key) {
        synchronized (instance) {
            Session session = instance.sessions.get(key);
            ByteArrayOutputStream voice = session == null ? null : session.heard.get(phone);
            return voice == null ? new byte[0] : voice.toByteArray();
        }
    }

    /** Ends every session, as a restarted server would. */
    public static void reset() {
        synchronized (instance) {
            instance.sessions.clear();
        }
    }
}
