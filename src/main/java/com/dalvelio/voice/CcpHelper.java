/*
 * Connects a voice SDK to the app. It starts the SDK, creates and configures a device, and
 * receives the SDK's init, connection and chat room callbacks. Each callback logs, shows a toast
 * for most error reasons, updates a cached list of rooms or members, and posts a CcpEvent on the
 * default EventBus for the UI. The room and member lists are handed out only as copies. Callers
 * run init once, wait for the initialized event, then call createDevice; getDevice and the
 * callbacks that query members depend on that device existing.
 */
package com.dalvelio.voice;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.brinofen.phone.core.voice.Build.LIBVERSION;
import com.brinofen.phone.core.voice.CCPCall;
import com.brinofen.phone.core.voice.CCPCall.InitListener;
import com.brinofen.phone.core.voice.Device;
import com.brinofen.phone.core.voice.DeviceListener;
import com.brinofen.phone.core.voice.DeviceListener.CCPEvents;
import com.brinofen.phone.core.voice.DeviceListener.Reason;
import com.brinofen.phone.core.voice.listener.OnChatroomListener;
import com.brinofen.phone.core.voice.model.CloopenReason;
import com.brinofen.phone.core.voice.model.chatroom.Chatroom;
import com.brinofen.phone.core.voice.model.chatroom.ChatroomDismissMsg;
import com.brinofen.phone.core.voice.model.chatroom.ChatroomExitMsg;
import com.brinofen.phone.core.voice.model.chatroom.ChatroomJoinMsg;
import com.brinofen.phone.core.voice.model.chatroom.ChatroomMember;
import com.brinofen.phone.core.voice.model.chatroom.ChatroomMsg;
import com.brinofen.phone.core.voice.model.chatroom.ChatroomRemoveMemberMsg;
import com.brinofen.phone.core.voice.util.Log4Util;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CcpHelper implements InitListener, DeviceListener , OnChatroomListener {

	/**
	 * Single shared helper, set by init; getInstance returns null until then.
	 */
	private static CcpHelper instance;
	// 应用信息 
	public static String serverIp = "app.cloopen.com" ;
	/**
	 * createDevice reads this and serverIp every time it builds the SDK settings, so a change only
	 * affects devices created after it.
	 */
	public static String serverPort = "8883" ;
	public static String appId = "YOUR_APP_ID" ;
	public static String appToken = "YOUR_APP_TOKEN" ;
	
	private Context context;
	private Device device;
	/**
	 * Rooms from the last room-list callback; onChatrooms replaces the whole list and removeRoom
	 * trims it.
	 */
	private List chatrooms = new ArrayList();
	/**
	 * Members of the room last queried; onChatroomMembers replaces the list, and join, exit and
	 * removal messages add or remove entries.
	 */
	private List roomMembers = new ArrayList();
	
	/**
	 * Guards both lists inside the helper methods below that read or edit them.
	 */
	private Object lock = new Object();

	/**
	 * Private, so init is the only way to create the helper. It turns on SDK logging, starts SDK
	 * initialization with this as the InitListener, and keeps the context for toasts and system
	 * services.
	 */
	private CcpHelper(Context pContext) {
		Log4Util.init(true);
		CCPCall.init(pContext, this);
		context = pContext;
	}

	/**
	 * Linear search by room number; returns the cached Chatroom itself, not a copy, or null when
	 * no room matches.
	 */
	public Chatroom getChatroom(String confNo) {
		synchronized (lock ) {
			for (Iterator iterator = chatrooms.iterator(); iterator
					.hasNext();) {
				Chatroom c = (Chatroom) iterator.next();
				if (c.getRoomNo().equals(confNo))
					return c;
			}
			return null ;
		}
	}

	public static CcpHelper getInstance() {
		return instance;
	}

	/**
	 * Creates the helper on the first call only; later calls with another context are ignored, so
	 * the first context stays in use.
	 */
	public static void init(Context pContext) {
		if (instance == null) {
			instance = new CcpHelper(pContext);
		}
	}

	/**
	 * Skips a member whose number is already present, so repeated join messages do not create
	 * duplicate entries.
	 */
	private void addRoomMember(ChatroomMember pMember) {
		
		synchronized (lock ) {
			for (ChatroomMember member : (List<ChatroomMember>) roomMembers) {
				if (pMember.getNumber().equals(
						member.getNumber())) {
					return;
				}
			}
			roomMembers.add(pMember);
			Log4Util.d("CCPHelper", "addRoomMember " + pMember.getNumber());
		}
		
	}

	/**
	 * Every callback below reaches the UI through this single call on the default bus.
	 */
	private void postEvent(CcpEvent event) {
		EventBus.getDefault().post(event);
	}

	/**
	 * Clears and then copies, so the cache keeps its own list object instead of holding the
	 * caller's list.
	 */
	private void setRoomMembers(List pList) {
		
		synchronized (lock ) {
			roomMembers.clear();
			roomMembers.addAll(pList);
		}
		
	}

	public static String getDemoAccountId() {
		return "YOUR_ACCOUNT_ID";
	}

	/**
	 * Removes only the first room with that number. The break right after remove stops the
	 * for-each from stepping further over the modified list.
	 */
	private void removeRoom(String confNo) {
		
		synchronized (lock ) {
			for (Chatroom chatroom : (List<Chatroom>) chatrooms) {
				if (chatroom.getRoomNo().equals(confNo)) {
					this.chatrooms.remove(chatroom);
					Log4Util.d("CCPHelper", "delRoom room "
							+ chatroom.getRoomName());
					break;
				}
			}
		}
		
	}

	/**
	 * Same pattern as removeRoom: removes one match, then breaks before the iterator advances
	 * again.
	 */
	private void removeRoomMember(String pUid) {
		
		synchronized (lock ) {
			for (ChatroomMember member : (List<ChatroomMember>) roomMembers) {
				if (pUid.equals(member.getNumber())) {
					this.roomMembers.remove(member);
					Log4Util.d("CCPHelper", "delRoomMember " + pUid);
					break;
				}
			}
		}
		
	}

	/**
	 * Needs init to have run, or instance is null. Returns null before createDevice succeeds or
	 * after release.
	 */
	public static Device getDevice() {
		return instance.device;
	}

	private String getModel() {
		return Build.MODEL;
	}

	private String getBrand() {
		return Build.BRAND;
	}

	private String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * Builds a string in which every field ends with a semicolon, e.g. Android;<os
	 * release>;3.6.4;<library version>;<brand>-<model>;<device id>;<current millis>; and it
	 * differs on every call because of the timestamp.
	 */
	private String buildUserAgent() {

		StringBuilder builder = new StringBuilder();
		builder.append("Android").append(';')
				.append(getOsVersion()).append(';').append("3.6.4")
				.append(';').append(LIBVERSION.FULL_VERSION)
				.append(';').append(getBrand()).append('-')
				.append(getModel()).append(';');
		builder.append(getDeviceIdentifier()).append(';')
				.append(System.currentTimeMillis()).append(';');
		Log4Util.d("CCPHelper", "User_Agent : "
				+ builder.toString());
		return builder.toString();
	}

	/**
	 * Returns a copy taken under the lock, so callers can iterate over it while callbacks change
	 * the cache.
	 */
	public List getChatrooms() {
		
		synchronized (lock ) {
			return new ArrayList(chatrooms);
		}
		
	}

	public List getRoomMembers() {
		
		synchronized (lock ) {
			return new ArrayList(roomMembers);
		}
		
	}

	/**
	 * Prefers the IMEI, then the Wi-Fi MAC, then a single space so the user agent field is never
	 * empty. Each getter runs a second time when its value is returned.
	 */
	public String getDeviceIdentifier() {

		if (!TextUtils.isEmpty(getImei()))
			return getImei();
		else if (!TextUtils.isEmpty(getMacAddress()))
			return getMacAddress();
		else
			return " ";

	}

	/**
	 * If the helper is ever collected while it still holds a device, this releases the device and
	 * clears the singleton.
	 */
	protected void finalize() {

		if (this.device != null) {
			this.device.release();
			this.device = null;
			instance = null;
		}

	}

	/**
	 * Returns null when there is no telephony service, and on Android 10 and later.
	 */
	public String getImei() {

		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		// Android 10+ refuses the device id to ordinary apps (SecurityException): fall back to the MAC.
		if (tm != null) {
			return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ? tm.getDeviceId() : null;
		} else
			return null;

	}

	/**
	 * Returns null when the Wi-Fi service, the connection info or its MAC is unavailable.
	 */
	public String getMacAddress() {

		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);

		if (wifiManager != null) {
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			if ((wifiInfo != null)
					&& (wifiInfo.getMacAddress() != null)) {
				return wifiInfo.getMacAddress();
			}
		}
		return null ;
	}

	/**
	 * Releases the device but keeps the singleton, so createDevice can run again on the same
	 * helper.
	 */
	public void release() {

		if (this.device != null) {
			this.device.release();
			this.device = null;
		}

	}

	/**
	 * Reports the error, drops the room from the cache, then posts the dismiss event with the
	 * reason code and the room number as data.
	 */
	public void onChatroomDismiss(CloopenReason reason,
			String roomNo) {

		Log4Util.d("CCPHelper", "[onChatroomDismiss ] reason "
				+ reason.getReasonCode() + " , roomNo "
				+ roomNo);
		showReasonError(reason);
		removeRoom(roomNo);
		postEvent(new CcpEvent(CcpEventType.CCPEVENT_ON_CHATROOM_DISMISS , reason.getReasonCode() , roomNo ));

	}

	/**
	 * Posts only on success; on error the user sees only the toast.
	 */
	public void onChatroomInviteMembers(CloopenReason reason,
			String confNo) {

		Log4Util.d("CCPHelper", "[onChatRoomInvite ] reason "
				+ reason.getReasonCode() + " , confNo "
				+ confNo);
		showReasonError(reason);
		if (!reason.isError())
			postEvent(new CcpEvent(CcpEventType.CCPEVENT_ON_CHATROOM_INVITE , reason.getReasonCode() , confNo ));

	}

	/**
	 * Replaces the member cache even when the reason is an error. The posted event carries no
	 * data, so subscribers read getRoomMembers.
	 */
	public void onChatroomMembers(CloopenReason reason,
			List members) {
		Log4Util.d("CCPHelper", "[onChatRoomMembers ] on Chat Room  members that .. " + members);
		showReasonError(reason);
		setRoomMembers(members);
		postEvent(new CcpEvent(CcpEventType.CCPEVENT_ON_CHATROOM_MEMBERS));

	}

	/**
	 * Leaves the member cache alone; only onReceiveChatroomMsg removes members locally.
	 */
	public void onChatroomRemoveMember(CloopenReason reason,
			String member) {
		Log4Util.d("CCPHelper", "[onChatroomRemoveMember ] reason "
				+ reason.getReasonCode() + " , member "
				+ member);
		showReasonError(reason);
		postEvent(new CcpEvent(CcpEventType.CCPEVENT_ON_CHATROOM_KICKMEMBER , reason.getReasonCode() , member ));

	}

	public void onChatroomState(CloopenReason reason,
			String confNo) {
		Log4Util.d("CCPHelper", "[onChatRoomState ] reason "
				+ reason.getReasonCode() + " , confNo "
				+ confNo);
		showReasonError(reason);
		postEvent(new CcpEvent(CcpEventType.CCPEVENT_ON_CHATROOM_STATE , reason.getReasonCode() , confNo ));
		
		// Asks the device for a fresh member list after every state change, which needs
		// createDevice to have run.
		this.device.queryMembersWithChatroom(confNo); 
		
	}

	public void onChatrooms(CloopenReason reason, List rooms) {
		
		Log4Util.d("CCPHelper", "[onChatrooms ] reason "
				+ reason.getReasonCode() + " chatrooms "
				+ rooms);
		showReasonError(reason);
		// Keeps the list it was given, not a copy, and assigns it without taking the lock.
		this.chatrooms = rooms;
		postEvent(new CcpEvent(CcpEventType.CCPEVENT_ON_CHATROOM_LIST , reason.getReasonCode() , rooms));
		
	}

	public void onConnected() {

		Log4Util.d("CCPHelper", "[VoiceHelper - onConnected]Connected on the cloud communication platform success..");
		postEvent(new CcpEvent(CcpEventType.CCPEVENT_ON_CONNECT));
		
	}

	/**
	 * Maps disconnect causes to three distinct events: login elsewhere, invalid proxy, and
	 * anything else.
	 */
	public void onDisconnect(Reason reason) {
		
		if (reason == Reason.KICKEDOFF) {
			Log4Util.d("CCPHelper", "Login account in other places.");
			postEvent(new CcpEvent(CcpEventType.CCPEVENT_ON_KICKEDOFF));
		} else if (reason == Reason.INVALIDPROXY) {
			Log4Util.d("CCPHelper", reason.getValue());
			postEvent(new CcpEvent(CcpEventType.CCPEVENT_ON_INVALIDPROXY));
		} else {
			postEvent(new CcpEvent(CcpEventType.CCPEVENT_ON_DISCONNECT));
			Log4Util.d("CCPHelper", "[VoiceHelper - onDisconnect]Can't connect the cloud communication platform, please check whether the network connection,");
		}

	}

	/**
	 * Posts the init error event, then shuts the SDK down.
	 */
	public void onError(Exception exception) {

		Log4Util.d("CCPHelper", "[onError] SDK init error , " + exception.getMessage());
		postEvent(new CcpEvent(CcpEventType.CCPEVENT_INIT_ERROR));
		CCPCall.shutdown();
		
	}

	public void onFirewallPolicyEnabled() {
		
		Log4Util.d("CCPHelper", "onFirewallPolicyEnabled");
		postEvent(new CcpEvent(CcpEventType.CCPEVENT_ON_P2P_ENABLED));
		
	}

	public void onInitialized() {
		
		Log4Util.d("CCPHelper", "onInitialized");
		// Subscribers should wait for this event before calling createDevice, which does nothing
		// while the SDK is not initialized.
		postEvent(new CcpEvent(CcpEventType.CCPEVENT_INITED));
		
	}

	public void onReceiveChatroomMsg(ChatroomMsg chatroomMsg) {
		
		Log4Util.d("CCPHelper", "[onReceiveChatRoomMsg ] Receive Chat Room message  , id :" + chatroomMsg.getRoomNo());
		// Join: adds each joiner with ForbidOptions(1,1) and an empty type, re-queries the room's
		// members, then posts the members event.
		if ((chatroomMsg instanceof ChatroomJoinMsg)) {
			ChatroomJoinMsg msg = (ChatroomJoinMsg) chatroomMsg;
			String[] whos = msg.getWhos();
			Log4Util.d("CCPHelper","[onReceiveChatRoomMsg ] Receive Chat Room message  , id :" + chatroomMsg.getRoomNo() + " joins " + whos[0]);
			for (String who : whos){
				ChatroomMember member = new ChatroomMember();
				member.setNumber(who);
				member.setOptions(new ChatroomMsg.ForbidOptions(1,1));
				member.setType("");
				addRoomMember(member);
			}
			this.device.queryMembersWithChatroom(chatroomMsg.getRoomNo()); 
			postEvent(new CcpEvent(CcpEventType.CCPEVENT_ON_CHATROOM_MEMBERS));
		} else if ((chatroomMsg instanceof ChatroomExitMsg)) {
			ChatroomExitMsg msg = (ChatroomExitMsg) chatroomMsg;
			String[] whos = msg.getWhos();
			Log4Util.d("CCPHelper","[onReceiveChatRoomMsg ] Receive Chat Room message  , id :" + chatroomMsg.getRoomNo() + " joins " + whos[0]);
			for (String who : whos) {
				removeRoomMember(who);
			}
			this.device.queryMembersWithChatroom(chatroomMsg.getRoomNo()); 
			postEvent(new CcpEvent(CcpEventType.CCPEVENT_ON_CHATROOM_MEMBERS));
		} else if ((chatroomMsg instanceof ChatroomRemoveMemberMsg)) {
			ChatroomRemoveMemberMsg msg = (ChatroomRemoveMemberMsg) chatroomMsg;
			String str = msg.getWho();
			removeRoomMember(str);
			Log4Util.d("CCPHelper","[onReceiveChatRoomMsg ] Receive Chat Room message  , id :" + chatroomMsg.getRoomNo() + " joins " + str);
			this.device.queryMembersWithChatroom(chatroomMsg.getRoomNo()); 
		} else if ((chatroomMsg instanceof ChatroomDismissMsg)) {
			Log4Util.d("CCPHelper","[onReceiveChatRoomMsg ] Receive Chat Room message  , id :" + chatroomMsg.getRoomNo() + " dismiss");
			removeRoom(chatroomMsg.getRoomNo());
			postEvent(new CcpEvent(CcpEventType.CCPEVENT_ON_CHATROOM_DISMISS, 0, chatroomMsg.getRoomNo()));
		}
	}

	/**
	 * Events are only logged; nothing is posted for them.
	 */
	public void onReceiveEvents(CCPEvents events) {
		
		Log4Util.d("CCPHelper", "[onReceiveEvents] ccpEvents " + events);
		
	}

	public void onSetMemberSpeakOpt(CloopenReason reason,
			String member) {

		Log4Util.d("CCPHelper", "[onSetMemberSpeakOpt ] reason " + reason + " , member " + member);
		showReasonError(reason);
		postEvent(new CcpEvent(CcpEventType.CCPEVENT_ON_SET_MEMBER_SPEAK , reason.getReasonCode() , member));

	}

	/**
	 * Does nothing for a null reason, a successful one, or codes 170016 and 170017. Code 230007
	 * shows a fixed message; other errors show the SDK message with the code in brackets.
	 */
	public void showReasonError(CloopenReason pReason) {

		if (pReason == null|| !pReason.isError())
			return;
		if (pReason.getReasonCode() == 230007)
			Toast.makeText(context,
					"语音发送被取消[" + pReason.getReasonCode() + "]", Toast.LENGTH_SHORT).show();
		else if ((pReason.getReasonCode() == 170017)
				|| (pReason.getReasonCode() == 170016))
			return;
		else
			Toast.makeText(context,
					pReason.getMessage() + "[" + pReason.getReasonCode() + "]", Toast.LENGTH_SHORT)
					.show();
	}

	/**
	 * @param pIntent
	 *            消息响应
	 */
	public void createDevice(String pVoipId, String pVoipPassword, String pSubId, String pSubPassword , Intent pIntent) {
		Log4Util.d("CCPHelper", "createDevice voipId " + pVoipId + " isInitialized " + CCPCall.isInitialized());
		// Does nothing unless SDK init has completed. Otherwise it passes the server, the account
		// and sub-account credentials, and the user agent as settings.
		if (CCPCall.isInitialized()) {
			Map sdkSettings = new HashMap();
			sdkSettings.put("ccp_key_ip", serverIp);
			sdkSettings.put("ccp_key_port", serverPort);
			sdkSettings.put("ccp_key_sid", pVoipId);
			sdkSettings.put("ccp_key_pwd", pVoipPassword);
			sdkSettings.put("ccp_key_subid", pSubId);
			sdkSettings.put("ccp_key_subpwd", pSubPassword);
			sdkSettings.put("ccp_key_useragent", buildUserAgent());
			device = CCPCall.createDevice(this, sdkSettings);
			// Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse one PendingIntent and
			// overwrite its extras. Android 12 and later require the mutability flag to be set
			// explicitly.
			PendingIntent pendingIntent = PendingIntent.getActivity(this.context, 0, pIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
			// The incoming intent and both listeners are attached only after the device exists,
			// and both listeners point back to this helper.
			this.device.setIncomingIntent(pendingIntent);
			this.device.setOnChatroomListener(this);
			this.device.setDeviceListener(this);
			Log4Util.d("CCPHelper", "[onInitialized] sdk init success. done");
		}
	}
	
	/**
	 * True only for a non-empty number found in the member cache; an empty or null number always
	 * gives false.
	 */
	public boolean isRoomMember(String pNumber){
		synchronized (lock ) {
    		for (ChatroomMember member : (List<ChatroomMember>) this.roomMembers) {
    			if ((!TextUtils.isEmpty(pNumber))&& (pNumber.equals(member.getNumber()))){
    				return true ;
    			}
    		}
        }
		return false ;
	}
	
}
