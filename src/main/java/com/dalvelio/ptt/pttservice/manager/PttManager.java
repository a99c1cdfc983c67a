package com.dalvelio.ptt.pttservice.manager;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.d.handmic.HandMic;
import com.dalvelio.ptt.db.DatabaseManager;
import com.dalvelio.ptt.db.entity.CallEntity;
import com.dalvelio.ptt.db.entity.DepartEntity;
import com.dalvelio.ptt.db.prefs.ConfigKey;
import com.dalvelio.ptt.db.prefs.LoginPreferences;
import com.dalvelio.ptt.db.prefs.SystemPreferences;
import com.dalvelio.ptt.pttservice.event.PttEventType;
import com.dalvelio.ptt.pttservice.jni.AppServiceId;
import com.dalvelio.ptt.pttservice.jni.AppXSdkJni;
import com.dalvelio.ptt.pttservice.jni.CallRequest;
import com.dalvelio.ptt.pttservice.jni.CommandType;
import com.dalvelio.ptt.pttservice.jni.FrameRequest;
import com.dalvelio.ptt.pttservice.jni.IntMessage;
import com.dalvelio.ptt.pttservice.jni.LoginRequest;
import com.dalvelio.ptt.pttservice.jni.ModuleId;
import com.dalvelio.ptt.pttservice.jni.PttCode;
import com.dalvelio.ptt.util.Logger;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The PTT service of the engine: registration of the logged-in account, presence, PoC settings
 * and the calls. Replies come back through dispatch on the engine's thread and go out as
 * PttEventType events.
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
		if (audioPlayBuffer == null) {
			audioPlayBuffer = new AudioPlayBuffer(this, this);
			bluetoothEventListener = new BluetoothEventListener(this);
			phoneCallListener = new PhoneCallListener(this);
			// The listener hears the current state at once: idle starts the Bluetooth core.
			((TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE))
					.listen(phoneCallListener, PhoneStateListener.LISTEN_CALL_STATE);
		}
		if (heartbeatManager == null) {
			heartbeatManager = new HeartbeatManager(getContext());
			heartbeatManager.start();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		logger.info("reset");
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
	 * The calls kept in the database, attached groups among them.
	 */
	public List<CallEntity> getCallList() {
		return DatabaseManager.getInstance().getCalls();
	}

	public CallEntity getCallBySessionKey(String sessionKey) {
		return sessions.get(sessionKey);
	}

	/**
	 * Members are directory users (or null for a group call); the result is the new session, below
	 * 0 when the call could not be set up.
	 */
	public int makeCall(int type, String sessionKey, List members) {
		logger.info("makeCall type %d key %s", type, sessionKey);
		List<ByteString> ids = new ArrayList<ByteString>();
		if (members != null) {
			for (Object member : members) {
				ids.add(ByteString.copyFromUtf8(((DepartEntity) member).getParentCode()));
			}
		}
		CallRequest request = new CallRequest(type, ByteString.copyFromUtf8(sessionKey == null ? "" : sessionKey), ids);
		return AppXSdkJni.getInstance().sendRequest(getServiceType(), PttCode.REQ_MAKE_CALL, request.toByteArray())
				.getResult();
	}

	public void cancelCall(int session) {
		logger.info("cancelCall %d", session);
		sendValue(PttCode.REQ_CANCEL_CALL, session);
	}

	public void subCall(int session) {
		logger.info("subCall %d", session);
		sendValue(PttCode.REQ_SUB_CALL, session);
	}

	public void sendAudioData(int session, byte[] data, int length, int frameCount) {
		FrameRequest request = new FrameRequest(session, frameCount, length, ByteString.copyFrom(data, 0, length));
		AppXSdkJni.getInstance().sendRequest(getServiceType(), PttCode.REQ_SEND_AUDIO, request.toByteArray());
	}

	public void startBluetoothCore() {
		HandMic.setCallback(bluetoothEventListener, true);
	}

	public void stopBluetoothCore() {
		HandMic.stop();
	}

	private void sendValue(int code, int value) {
		AppXSdkJni.getInstance().sendRequest(getServiceType(), code,
				IntMessage.newBuilder().setValue(value).build().toByteArray());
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
	public int dispatch(int msgId, ByteString message) {
		logger.info("processMsg msgId: " + msgId);
		switch (msgId) {
		case PttCode.MSG_REGISTING:
			registState = 1;
			postEvent(PttEventType.PTT_REGISTING);
			break;
		case PttCode.MSG_REGIST_SUCCESS:
			registState = 2;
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
}
