package com.dalvelio.ptt.pttservice.manager;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.bluetooth.handmic.AudioConfig;
import com.d.handmic.HandMic;
import com.dalvelio.ptt.burst.BurstAudioManager;
import com.dalvelio.ptt.db.DatabaseManager;
import com.dalvelio.ptt.db.entity.CallEntity;
import com.dalvelio.ptt.db.entity.ContactEntity;
import com.dalvelio.ptt.db.entity.DepartEntity;
import com.dalvelio.ptt.db.entity.GroupEntity;
import com.dalvelio.ptt.db.entity.MessageEntity;
import com.dalvelio.ptt.db.prefs.ConfigKey;
import com.dalvelio.ptt.db.prefs.LoginPreferences;
import com.dalvelio.ptt.db.prefs.SystemPreferences;
import com.dalvelio.ptt.pttservice.event.CallEvent;
import com.dalvelio.ptt.pttservice.event.CallEventType;
import com.dalvelio.ptt.pttservice.event.GroupEvent;
import com.dalvelio.ptt.pttservice.event.GroupInfoStatus;
import com.dalvelio.ptt.pttservice.event.PttEventType;
import com.dalvelio.ptt.pttservice.jni.AppServiceId;
import com.dalvelio.ptt.pttservice.jni.AppXSdkJni;
import com.dalvelio.ptt.pttservice.jni.CallMembers;
import com.dalvelio.ptt.pttservice.jni.CallRequest;
import com.dalvelio.ptt.pttservice.jni.CallType;
import com.dalvelio.ptt.pttservice.jni.CommandType;
import com.dalvelio.ptt.pttservice.jni.FrameRequest;
import com.dalvelio.ptt.pttservice.jni.IncomingCall;
import com.dalvelio.ptt.pttservice.jni.IntMessage;
import com.dalvelio.ptt.pttservice.jni.IntPairBytesMessage;
import com.dalvelio.ptt.pttservice.jni.LoginRequest;
import com.dalvelio.ptt.pttservice.jni.MemberStatus;
import com.dalvelio.ptt.pttservice.jni.ModuleId;
import com.dalvelio.ptt.pttservice.jni.PttCode;
import com.dalvelio.ptt.pinyin.PinyinIndexer;
import com.dalvelio.ptt.util.Logger;
import com.dalvelio.ptt.util.TimeUtil;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The PTT service of the engine: registration of the logged-in account, presence, PoC settings
 * and the calls. Replies come back through dispatch on the engine's thread and go out as
 * PttEventType and CallEvent events.
 *
 * A call is a CallEntity row kept in the database: callId the session key (the group id of a group
 * call), sessionId the engine's session of this registration, callType the CallType number, status
 * 0 idle, 1 closed, 2 calling, 3 ringing or incoming, 4 established, state 1 subscribing and 2
 * subscribed to the members, attached set for an attached group, name the name shown, contactName the
 * caller, onlineCount/memberCount the members in the call/all members, burstState 1 while we talk and 2 while
 * talkerName talks, burstReason the reason of the last deny or revoke.
 */
public class PttManager extends PttServiceController {
	Logger logger = Logger.getLogger(PttManager.class);
	private static PttManager instance = new PttManager();

	/* 0: 未注册 1: 注册中 2: 已注册 3: 注册失败 */
	private int registState = 0;
	/* 0: 关闭 1: 打开 */
	private int pocSettingState = 0;
	private int presenceState = 0;
	/* 0: 空闲 1: 申请中 2: 讲话中 */
	private int burstState = 0;
	/* <sessionKey, CallEntity>: the calls set up in this registration */
	private Map<String, CallEntity> sessions = new HashMap<String, CallEntity>();
	/* <sessionKey, members>: the members of each call as the engine reports them */
	private Map<String, List<ContactEntity>> callMembers = new HashMap<String, List<ContactEntity>>();
	/* the call on screen, which the PTT keys talk in */
	private String currentSessionKey = "";
	/* the talk going on, kept as a voice message when the floor is free again */
	private AudioChunk voiceChunk;
	private final Object voiceLock = new Object();

	private ServerConfig serverConfig;
	private AudioPlayBuffer audioPlayBuffer;
	private PhoneCallListener phoneCallListener;
	private BluetoothEventListener bluetoothEventListener;
	private HeartbeatManager heartbeatManager;

	public PttManager() {
		logger.info("creating PttManager");
		setServiceType(CommandType.SERVICE_BJNXPTT);
		setModule(ModuleId.APP_MODULE_BJNXPTT);
		setService(AppServiceId.APP_SERVICE_BJNXPTT);
		serverConfig = new ServerConfig(this);
	}

	public static PttManager getInstance() {
		return instance;
	}

	/**
	 * Called on AUTH_SUCCESS, when the hand-mic core is up: the floor audio and the Bluetooth and
	 * phone listeners are made once; the heartbeat runs while a user is logged in.
	 */
	public void onLocalSuccess() {
		logger.info("onLocalSuccess");
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		if (audioPlayBuffer == null) {
			audioPlayBuffer = new AudioPlayBuffer(this, this);
			bluetoothEventListener = new BluetoothEventListener(this);
			phoneCallListener = new PhoneCallListener(this);
		}
		// The listener hears the current state at once: idle starts the Bluetooth core, which the
		// service's last stop destroyed.
		((TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE))
				.listen(phoneCallListener, PhoneStateListener.LISTEN_CALL_STATE);
		if (heartbeatManager == null) {
			heartbeatManager = new HeartbeatManager(getContext());
			heartbeatManager.start();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		logger.info("reset");
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		if (phoneCallListener != null) {
			((TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE))
					.listen(phoneCallListener, PhoneStateListener.LISTEN_NONE);
		}
		if (heartbeatManager != null) {
			heartbeatManager.stop();
			heartbeatManager = null;
		}
	}

	@Override
	public int enable() {
		logger.info("start");
		super.enable();
		LoginPreferences loginPreferences = LoginPreferences.getInstance();
		LoginRequest request = new LoginRequest(ByteString.copyFromUtf8(loginPreferences.getUserId()),
				ByteString.copyFromUtf8(loginPreferences.getPassword()));
		return AppXSdkJni.getInstance().sendRequest(getServiceType(), PttCode.REQ_ENABLE, request.toByteArray())
				.getResult();
	}

	@Override
	public int disable() {
		logger.info("stop");
		super.disable();
		return AppXSdkJni.getInstance().requestValue(getServiceType(), PttCode.REQ_DISABLE);
	}

	public void regist() {
		logger.info("regist");
		AppXSdkJni.getInstance().requestValue(getServiceType(), PttCode.REQ_REGIST);
	}

	/**
	 * Stops a registration that is still running when the user leaves the login screen.
	 */
	public void cancelLogin() {
		logger.info("cancelLogin");
		disable();
	}

	/**
	 * Keeps the account that has just logged in.
	 */
	public void saveCurrentUser() {
		String userId = LoginPreferences.getInstance().getUserId();
		serverConfig.setUserId(userId);
		serverConfig.setAccount("sip:" + userId + "@poc.example");
		serverConfig.setServer(SystemPreferences.getInstance().getString(ConfigKey.SERVER_ADDRESS));
	}

	public int getRegistState() {
		return registState;
	}

	public int getPocSettingState() {
		return pocSettingState;
	}

	public void pocSettings(int state) {
		logger.info("pocSettings %d", state);
		sendValue(PttCode.REQ_POC_SETTINGS, state);
	}

	public int getPresenceState() {
		return presenceState;
	}

	public void presence(int state) {
		logger.info("presence %d", state);
		sendValue(PttCode.REQ_PRESENCE, state);
	}

	public int getBurstState() {
		return burstState;
	}

	/**
	 * The calls kept in the database, attached groups among them; established ones first.
	 */
	public List<CallEntity> getCallList() {
		List<CallEntity> calls = DatabaseManager.getInstance().getCalls();
		Collections.sort(calls, new CallRecordComparator(this));
		return calls;
	}

	/**
	 * The call of this registration with the session key, null when it was not made or offered.
	 */
	public synchronized CallEntity getCallBySessionKey(String sessionKey) {
		return sessions.get(sessionKey);
	}

	/**
	 * The call of this registration with the engine's session (as makeCall returns it).
	 */
	public synchronized CallEntity getCallByChatId(int session) {
		for (CallEntity call : sessions.values()) {
			if (call.getSessionId() == session) {
				return call;
			}
		}
		return null;
	}

	/**
	 * Members are directory users (or null for a group call); the result is the new session, below
	 * 0 when the call could not be set up. A call without a session key gets a new one.
	 */
	public synchronized int makeCall(int type, String sessionKey, List members) {
		logger.info("makeCall type %d key %s", type, sessionKey);
		if (sessionKey == null) {
			sessionKey = LoginPreferences.getInstance().getUserId() + "-" + TimeUtil.now();
		}
		List<ByteString> ids = new ArrayList<ByteString>();
		List<String> names = new ArrayList<String>();
		if (members != null) {
			for (Object member : members) {
				ids.add(ByteString.copyFromUtf8(((DepartEntity) member).getPhone()));
				names.add(((DepartEntity) member).getContactName());
			}
		}
		CallRequest request = new CallRequest(type, ByteString.copyFromUtf8(sessionKey), ids);
		int session = AppXSdkJni.getInstance().sendRequest(getServiceType(), PttCode.REQ_MAKE_CALL, request.toByteArray())
				.getResult();
		if (session < 0) {
			return session;
		}
		CallEntity call = findCall(sessionKey);
		if (call == null) {
			call = new CallEntity();
			call.setCallId(sessionKey);
			call.setName(names.isEmpty() ? sessionKey : android.text.TextUtils.join(",", names));
			call.setPhone(ids.size() == 1 ? ids.get(0).toStringUtf8() : sessionKey);
			call.setMemberCount(ids.size() + 1);
		}
		call.setSessionId(session);
		call.setCallType(type);
		call.setDirection(0);
		call.setStatus(2);
		call.setState(0);
		call.setStartTime(TimeUtil.now());
		sessions.put(sessionKey, call);
		DatabaseManager.getInstance().saveCall(call);
		return session;
	}

	/**
	 * Leaves the session; the call stays in the list, closed.
	 */
	public synchronized void cancelCall(int session) {
		logger.info("cancelCall %d", session);
		sendValue(PttCode.REQ_CANCEL_CALL, session);
		CallEntity call = getCallByChatId(session);
		if (call != null) {
			closed(call, CallEventType.CALL_CLOSED);
		}
	}

	public synchronized void closeCall(String sessionKey) {
		CallEntity call = sessions.get(sessionKey);
		if (call != null) {
			cancelCall(call.getSessionId());
		}
	}

	/**
	 * Leaves the call if it is up and drops it from the list.
	 */
	public synchronized void removeCall(String callId) {
		logger.info("removeCall %s", callId);
		CallEntity call = sessions.remove(callId);
		if (call != null && call.getStatus() > 1) {
			sendValue(PttCode.REQ_CANCEL_CALL, call.getSessionId());
		}
		callMembers.remove(callId);
		DatabaseManager.getInstance().deleteCall(callId);
	}

	public void subCall(int session) {
		logger.info("subCall %d", session);
		sendValue(PttCode.REQ_SUB_CALL, session);
	}

	public synchronized void acceptCall(String sessionKey) {
		logger.info("acceptCall %s", sessionKey);
		CallEntity call = sessions.get(sessionKey);
		if (call != null) {
			sendValue(PttCode.REQ_ACCEPT_CALL, call.getSessionId());
		}
	}

	public synchronized void rejectCall(String sessionKey) {
		logger.info("rejectCall %s", sessionKey);
		CallEntity call = sessions.get(sessionKey);
		if (call != null) {
			sendValue(PttCode.REQ_REJECT_CALL, call.getSessionId());
			closed(call, CallEventType.CALL_CLOSED);
		}
	}

	/**
	 * Asks for the floor of the call: the microphone starts, its frames go out once it is granted.
	 */
	public synchronized void requestBurst(String sessionKey) {
		CallEntity call = sessions.get(sessionKey);
		if (call == null || audioPlayBuffer == null) {
			return;
		}
		logger.info("requestBurst %s", sessionKey);
		burstState = 1;
		audioPlayBuffer.onRequest(call.getSessionId());
		sendValue(PttCode.REQ_REQUEST_BURST, call.getSessionId());
	}

	/**
	 * Gives the floor back: what the microphone still holds goes out first.
	 */
	public synchronized void releaseBurst(String sessionKey) {
		CallEntity call = sessions.get(sessionKey);
		if (call == null || audioPlayBuffer == null) {
			return;
		}
		logger.info("releaseBurst %s", sessionKey);
		audioPlayBuffer.onRelease(call.getSessionId());
		burstState = 0;
		sendValue(PttCode.REQ_RELEASE_BURST, call.getSessionId());
	}

	public synchronized void setCurrentCall(String sessionKey) {
		currentSessionKey = sessionKey;
	}

	public synchronized String getCurrentSessionKey() {
		return currentSessionKey;
	}

	/**
	 * The members of the call, those in it first; empty until the engine has told them.
	 */
	public synchronized List<ContactEntity> getCallMembers(String sessionKey) {
		List<ContactEntity> members = new ArrayList<ContactEntity>();
		if (callMembers.containsKey(sessionKey)) {
			members.addAll(callMembers.get(sessionKey));
		}
		Collections.sort(members, new EntryComparator(this));
		return members;
	}

	/**
	 * The floor audio, with its tone and vibration switches; null until a user has logged in.
	 */
	public BurstAudioManager getBurstAudioManager() {
		return audioPlayBuffer;
	}

	/**
	 * The hand mic's audio path: 1 its SCO link, 2 the headset's audio (as AudioConfig reads it).
	 */
	public void setAudioMode(int mode) {
		AudioConfig.setAudioMode(mode);
	}

	public DepartEntity getSelfUser() {
		return XdmManager.getInstance().getUserByPhone(LoginPreferences.getInstance().getUserId());
	}

	/* The messages of the calls are ChatManager's. */
	public MessageEntity sendTextMessage(String key, String text) { return ChatManager.getInstance().sendTextMessage(key, text); }
	public MessageEntity sendImageMessage(String key, String path, String picked) { return ChatManager.getInstance().sendImageMessage(key, path, picked); }
	public MessageEntity sendVideoMessage(String key, String path, int seconds) { return ChatManager.getInstance().sendVideoMessage(key, path, seconds); }
	public long sendMessage(MessageEntity message) { return ChatManager.getInstance().sendMessage(message); }
	public List<MessageEntity> loadHistoryMessages(String key, long since, int n) { return ChatManager.getInstance().loadHistoryMessages(key, since, n); }
	public boolean isMessageRead(Long id) { return ChatManager.getInstance().isMessageRead(id); }
	public void deleteMessages(List<MessageEntity> messages) { ChatManager.getInstance().deleteMessages(messages); }
	public void saveImage(MessageEntity message) { ChatManager.getInstance().saveImage(message); }
	public void reload() { ChatManager.getInstance().reload(); }
	public void clearNotification() { ChatManager.getInstance().clearNotification(); }

	public void sendAudioData(int session, byte[] data, int length, int frameCount) {
		FrameRequest request = new FrameRequest(session, frameCount, length, ByteString.copyFrom(data, 0, length));
		addVoice(data, length);
		AppXSdkJni.getInstance().sendRequest(getServiceType(), PttCode.REQ_SEND_AUDIO, request.toByteArray());
	}

	public void startBluetoothCore() {
		HandMic.start(bluetoothEventListener, true);
	}

	public void stopBluetoothCore() {
		HandMic.stop();
	}

	private void sendValue(int code, int value) {
		AppXSdkJni.getInstance().sendRequest(getServiceType(), code,
				IntMessage.newBuilder().setValue(value).build().toByteArray());
	}

	/**
	 * The call of the session key: of this registration, else from the database.
	 */
	private CallEntity findCall(String sessionKey) {
		CallEntity call = sessions.get(sessionKey);
		if (call == null) {
			for (Object row : DatabaseManager.getInstance().getCalls()) {
				if (((CallEntity) row).getCallId().equals(sessionKey)) {
					call = (CallEntity) row;
				}
			}
		}
		return call;
	}

	private String nameOf(String id) {
		DepartEntity user = XdmManager.getInstance().getUserByPhone(id);
		return user == null || user.getContactName() == null ? id : user.getContactName();
	}

	/**
	 * A talk in a call, ours from the grant or another's from the taken floor, is kept as a voice
	 * message (type 4, sender the member who talked): its PCM (8 kHz, 16-bit mono) fills a chunk.
	 */
	private void startVoice(CallEntity call, String talker) {
		MessageEntity message = new MessageEntity();
		message.setCallId(call.getCallId());
		message.setType(4);
		message.setSender(talker);
		message.setCreated(TimeUtil.now());
		message.setSent(1);
		synchronized (voiceLock) {
			voiceChunk = new AudioChunk(this);
			voiceChunk.session = message;
		}
	}

	private void addVoice(byte[] data, int length) {
		synchronized (voiceLock) {
			if (voiceChunk != null) {
				int n = Math.min(length, voiceChunk.data.length - voiceChunk.writePos);
				System.arraycopy(data, 0, voiceChunk.data, voiceChunk.writePos, n);
				voiceChunk.writePos += n;
				voiceChunk.length = voiceChunk.writePos;
			}
		}
	}

	/**
	 * The floor is free again: the talk goes into a WAV file in the app's files (localPath) and the
	 * voice message is stored and shown like a received one.
	 */
	private void endVoice(CallEntity call) {
		AudioChunk chunk;
		synchronized (voiceLock) {
			chunk = voiceChunk;
			voiceChunk = null;
		}
		if (chunk == null || chunk.length == 0) {
			return;
		}
		String path = new File(getContext().getFilesDir(), "voice_" + chunk.session.getCreated() + ".wav").getPath();
		ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
		header.put("RIFF".getBytes()).putInt(36 + chunk.length).put("WAVEfmt ".getBytes()).putInt(16)
				.putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000)
				.putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(chunk.length);
		try {
			FileOutputStream out = new FileOutputStream(path);
			out.write(header.array());
			out.write(chunk.data, 0, chunk.length);
			out.close();
		} catch (IOException e) {
			logger.error("voice %s", e.getMessage());
			return;
		}
		chunk.session.setLocalPath(path);
		DatabaseManager.getInstance().saveMessage(chunk.session);
		postEvent(new CallEvent(CallEventType.CALL_MESSAGE, call, chunk.session));
	}

	private void update(CallEntity call, CallEventType type) {
		DatabaseManager.getInstance().saveCall(call);
		postEvent(new CallEvent(type, call));
	}

	/**
	 * Our talk in the call ends as released, another's as idle.
	 */
	private void closed(CallEntity call, CallEventType type) {
		if (audioPlayBuffer != null && call.getBurstState() == 1) {
			audioPlayBuffer.onRelease(call.getSessionId());
			burstState = 0;
		} else if (audioPlayBuffer != null && call.getBurstState() == 2) {
			audioPlayBuffer.onIdleBurst(call.getSessionId());
		}
		call.setStatus(1);
		call.setState(0);
		call.setBurstState(0);
		callMembers.remove(call.getCallId());
		update(call, type);
		endVoice(call);
	}

	/**
	 * The engine's sessions end with the registration: the calls are all idle again.
	 */
	private void resetCalls() {
		sessions.clear();
		callMembers.clear();
		burstState = 0;
		for (Object row : DatabaseManager.getInstance().getCalls()) {
			CallEntity call = (CallEntity) row;
			call.setStatus(0);
			call.setState(0);
			call.setBurstState(0);
			call.setOnlineCount(0);
			DatabaseManager.getInstance().saveCall(call);
		}
	}

	private void onIncoming(IncomingCall incoming) {
		String sessionKey = incoming.getCallId().toStringUtf8();
		String from = incoming.getFrom().toStringUtf8();
		CallEntity call = findCall(sessionKey);
		if (call == null) {
			call = new CallEntity();
			call.setCallId(sessionKey);
			call.setName(nameOf(from));
			call.setPhone(from);
		}
		call.setSessionId(incoming.getSession());
		call.setCallType(incoming.getCallType());
		call.setContactName(nameOf(from));
		call.setDirection(1);
		call.setStatus(3);
		call.setState(0);
		call.setStartTime(TimeUtil.now());
		sessions.put(sessionKey, call);
		update(call, CallEventType.CALL_INCOMING);
	}

	private void onMembers(CallEntity call, CallMembers members) {
		List<ContactEntity> list = new ArrayList<ContactEntity>();
		for (ByteString id : members.getOnline()) {
			list.add(member(id.toStringUtf8(), MemberStatus.BJNXPTT_MEMBER_ONLINE));
		}
		for (ByteString id : members.getOffline()) {
			list.add(member(id.toStringUtf8(), MemberStatus.BJNXPTT_MEMBER_OFFLINE));
		}
		callMembers.put(call.getCallId(), list);
		call.setOnlineCount(members.getOnline().size());
		call.setMemberCount(list.size());
		call.setState(2);
		update(call, CallEventType.CALL_MEMBER_STATUS);
	}

	private ContactEntity member(String id, MemberStatus status) {
		String name = nameOf(id);
		return new ContactEntity(null, name, id, name, PinyinIndexer.indexKey(name), status.getNumber());
	}

	/**
	 * A group from the directory is a call of the chat list; an attached group is one the
	 * reconnect checks keep made.
	 */
	public synchronized void onEventBackgroundThread(GroupEvent event) {
		GroupEntity group = event.getGroup();
		if (event.getStatus() == GroupInfoStatus.GROUP_INFO_DELETE) {
			removeCall(group.getGroupId());
			return;
		}
		CallEntity call = findCall(group.getGroupId());
		if (call == null) {
			call = new CallEntity();
			call.setCallId(group.getGroupId());
			call.setPhone(group.getGroupId());
			call.setCallType(CallType.BJNXPTT_CALL_CHAT.getNumber());
		}
		call.setName(group.getGroupName());
		call.setMemberCount(group.getMemberCount());
		call.setAttached(group.isAttached());
		DatabaseManager.getInstance().saveCall(call);
	}

	/**
	 * The PTT keys and the hand mic's button talk in the current call; the incoming screen's
	 * answer goes to the engine.
	 */
	public void onEvent(PttEventType type) {
		switch (type) {
		case PTT_BUTTON_DOWN:
		case PTT_BLUETOOTH_BUTTON_DOWN:
			requestBurst(getCurrentSessionKey());
			break;
		case PTT_BUTTON_UP:
		case PTT_BLUETOOTH_BUTTON_UP:
			releaseBurst(getCurrentSessionKey());
			break;
		default:
			break;
		}
	}

	public void onEvent(CallEvent event) {
		switch (event.getType()) {
		case CALL_ACCEPT:
			acceptCall(event.getCall().getCallId());
			break;
		case CALL_REJECT:
			rejectCall(event.getCall().getCallId());
			break;
		default:
			break;
		}
	}

	private int readValue(ByteString message) {
		try {
			return ((IntMessage) IntMessage.parser.parseFrom(message)).getValue();
		} catch (InvalidProtocolBufferException ex) {
			ex.printStackTrace();
			return 0;
		}
	}

	/**
	 * Unknown message ids are ignored; the result is always 0.
	 */
	@Override
	public synchronized int dispatch(int msgId, ByteString message) {
		logger.info("processMsg msgId: " + msgId);
		if (msgId >= PttCode.MSG_CALL_INCOMING) {
			try {
				dispatchCall(msgId, message);
			} catch (InvalidProtocolBufferException ex) {
				ex.printStackTrace();
			}
			return 0;
		}
		switch (msgId) {
		case PttCode.MSG_REGISTING:
			registState = 1;
			postEvent(PttEventType.PTT_REGISTING);
			break;
		case PttCode.MSG_REGIST_SUCCESS:
			// A new registration starts without PoC settings, presence or sessions.
			registState = 2;
			pocSettingState = 0;
			presenceState = 0;
			resetCalls();
			postEvent(PttEventType.PTT_REGIST_SUCCESS);
			break;
		case PttCode.MSG_REGIST_FAILURE:
			registState = 3;
			postEvent(PttEventType.PTT_REGIST_FAILURE);
			break;
		case PttCode.MSG_REGIST_TIMEOUT:
			registState = 3;
			postEvent(PttEventType.PTT_REGIST_TIMEOUT);
			break;
		case PttCode.MSG_UNREGIST_FINISH:
			// Settings and presence belong to the registration and go with it.
			registState = 0;
			pocSettingState = 0;
			presenceState = 0;
			resetCalls();
			postEvent(PttEventType.PTT_UNREGIST_FINISH);
			break;
		case PttCode.MSG_POC_SETTINGS:
			pocSettingState = readValue(message);
			postEvent(pocSettingState == 1 ? PttEventType.PTT_POCSETTING_OPEN : PttEventType.PTT_POCSETTING_CLOSE);
			break;
		case PttCode.MSG_PRESENCE:
			presenceState = readValue(message);
			break;
		default:
			break;
		}
		return 0;
	}

	/**
	 * The call messages name the session; one of another registration is dropped.
	 */
	private void dispatchCall(int msgId, ByteString message) throws InvalidProtocolBufferException {
		if (msgId == PttCode.MSG_CALL_INCOMING) {
			onIncoming(IncomingCall.parseFrom(message));
			return;
		}
		IntPairBytesMessage pair = null;
		int session;
		if (msgId == PttCode.MSG_CALL_MEMBERS) {
			session = CallMembers.parseFrom(message).getSession();
		} else if (msgId == PttCode.MSG_BURST_DENY || msgId == PttCode.MSG_BURST_TAKEN
				|| msgId == PttCode.MSG_BURST_REVOKE || msgId == PttCode.MSG_VOICE_FRAME) {
			pair = IntPairBytesMessage.parseFrom(message);
			session = pair.getFirstInt();
		} else {
			session = readValue(message);
		}
		CallEntity call = getCallByChatId(session);
		if (call == null) {
			return;
		}
		switch (msgId) {
		case PttCode.MSG_CALL_RING:
			call.setStatus(3);
			update(call, CallEventType.CALL_RING);
			break;
		case PttCode.MSG_CALL_ESTABLISH:
			call.setStatus(4);
			call.setState(1);
			update(call, CallEventType.CALL_ESTABLISH);
			subCall(session);
			break;
		case PttCode.MSG_CALL_CLOSED:
			closed(call, CallEventType.CALL_CLOSED);
			break;
		case PttCode.MSG_CALL_REMOTE_CANCEL:
			closed(call, CallEventType.CALL_REMOTE_CANCLE);
			break;
		case PttCode.MSG_CALL_LOCK:
			postEvent(new CallEvent(CallEventType.CALL_LOCK, call));
			break;
		case PttCode.MSG_CALL_UNLOCK:
			postEvent(new CallEvent(CallEventType.CALL_UNLOCK, call));
			break;
		case PttCode.MSG_CALL_MEMBERS:
			onMembers(call, CallMembers.parseFrom(message));
			break;
		case PttCode.MSG_BURST_GRANT:
			burstState = 2;
			call.setBurstState(1);
			if (audioPlayBuffer != null) {
				audioPlayBuffer.onGrant(session);
			}
			startVoice(call, LoginPreferences.getInstance().getUserId());
			update(call, CallEventType.CALL_BURST_GRANT);
			break;
		case PttCode.MSG_BURST_DENY:
			burstState = 0;
			call.setBurstReason(pair.getSecondInt());
			if (audioPlayBuffer != null) {
				audioPlayBuffer.onDeny(session);
			}
			update(call, CallEventType.CALL_BURST_DENY);
			break;
		case PttCode.MSG_BURST_TAKEN:
			call.setBurstState(2);
			call.setTalkerName(nameOf(pair.getThirdBytes().toStringUtf8()));
			if (audioPlayBuffer != null) {
				audioPlayBuffer.onTaken(session);
			}
			startVoice(call, pair.getThirdBytes().toStringUtf8());
			update(call, CallEventType.CALL_BURST_TAKEN);
			break;
		case PttCode.MSG_BURST_REVOKE:
			burstState = 0;
			call.setBurstState(0);
			call.setBurstReason(pair.getSecondInt());
			if (audioPlayBuffer != null) {
				audioPlayBuffer.onRevoke(session);
			}
			update(call, CallEventType.CALL_BURST_REVOKE);
			endVoice(call);
			break;
		case PttCode.MSG_BURST_IDLE:
			call.setBurstState(0);
			call.setTalkerName("");
			if (audioPlayBuffer != null) {
				audioPlayBuffer.onIdleBurst(session);
			}
			update(call, CallEventType.CALL_BURST_IDLE);
			endVoice(call);
			break;
		case PttCode.MSG_VOICE_FRAME:
			if (audioPlayBuffer != null) {
				audioPlayBuffer.onVoiceFrame(session, pair.getThirdBytes().toByteArray(), pair.getSecondInt());
			}
			addVoice(pair.getThirdBytes().toByteArray(), pair.getSecondInt());
			break;
		default:
			break;
		}
	}
}
