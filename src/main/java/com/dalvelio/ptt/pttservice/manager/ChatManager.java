package com.dalvelio.ptt.pttservice.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.dalvelio.ptt.R;
import com.dalvelio.ptt.burst.BurstAudioManager;
import com.dalvelio.ptt.db.DatabaseManager;
import com.dalvelio.ptt.db.entity.CallEntity;
import com.dalvelio.ptt.db.entity.DepartEntity;
import com.dalvelio.ptt.db.entity.MessageEntity;
import com.dalvelio.ptt.db.prefs.LoginPreferences;
import com.dalvelio.ptt.pttservice.event.CallEvent;
import com.dalvelio.ptt.pttservice.event.CallEventType;
import com.dalvelio.ptt.pttservice.event.FileUploadEvent;
import com.dalvelio.ptt.pttservice.event.FileUploadState;
import com.dalvelio.ptt.pttservice.jni.AppServiceId;
import com.dalvelio.ptt.pttservice.jni.AppXSdkJni;
import com.dalvelio.ptt.pttservice.jni.ChatCode;
import com.dalvelio.ptt.pttservice.jni.CommandType;
import com.dalvelio.ptt.pttservice.jni.ContributionReply;
import com.dalvelio.ptt.pttservice.jni.ConversationMessage;
import com.dalvelio.ptt.pttservice.jni.LoginRequest;
import com.dalvelio.ptt.pttservice.jni.ModuleId;
import com.dalvelio.ptt.pttservice.util.FileUploadManager;
import com.dalvelio.ptt.util.CryptoUtil;
import com.dalvelio.ptt.util.Logger;
import com.dalvelio.ptt.util.TimeUtil;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The text, image and video messages of the calls. It runs while a user is logged in: started on
 * AUTH_SUCCESS, stopped on failure or logout.
 *
 * A message is stored first and shown as mine (sender = own id, content = the text, read 0), then
 * sent; the end of the send sets read 1 (delivered) or 2 (failed) and goes out as
 * CALL_SEND_MESSAGE_RSP. Pictures (type 2) and videos (type 5) upload their file (mediaPath) to
 * the chat file server first; the message carries the file's URL in fileUrl.
 */
public class ChatManager extends PttServiceController {
	Logger log = Logger.getLogger(ChatManager.class);
	private static ChatManager instance = new ChatManager();

	private static final int NOTIFICATION_ID = 7;

	/* <message id, message>: sends not yet ended */
	private Map<Long, MessageEntity> sending = new ConcurrentHashMap<Long, MessageEntity>();

	public ChatManager() {
		setServiceType(CommandType.SERVICE_BJNXCHAT);
		setModule(ModuleId.APP_MODULE_BJNXCHAT);
		setService(AppServiceId.APP_SERVICE_BJNXCHAT);
	}

	public static ChatManager getInstance() {
		return instance;
	}

	@Override
	public void register2() {
		super.register2();
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	public void start() {
		log.info("start");
		enable();
	}

	public void stop() {
		log.info("stop");
		disable();
	}

	@Override
	public int enable() {
		super.enable();
		LoginPreferences loginPreferences = LoginPreferences.getInstance();
		LoginRequest request = new LoginRequest(ByteString.copyFromUtf8(loginPreferences.getUserId()),
				ByteString.copyFromUtf8(loginPreferences.getPassword()));
		return AppXSdkJni.getInstance().sendRequest(getServiceType(), ChatCode.REQ_ENABLE, request.toByteArray())
				.getResult();
	}

	@Override
	public int disable() {
		super.disable();
		return AppXSdkJni.getInstance().requestValue(getServiceType(), ChatCode.REQ_DISABLE);
	}

	public MessageEntity sendTextMessage(String key, String text) {
		MessageEntity message = createMessage(key, 1);
		message.setContent(text);
		sendMessage(message);
		return message;
	}

	/**
	 * The picture picked is shown from a copy of path in the app's folder (the message's own file,
	 * which clearing the chat deletes); picked (the same file, or its compressed copy) is uploaded.
	 */
	public MessageEntity sendImageMessage(String key, String path, String picked) {
		MessageEntity message = createMessage(key, 2);
		message.setLocalPath(keepCopy(path));
		message.setMediaPath(picked);
		sendMessage(message);
		return message;
	}

	/**
	 * The length in seconds is kept in duration. The video row plays the uploaded file, so the
	 * user's own file is not the message's.
	 */
	public MessageEntity sendVideoMessage(String key, String path, int seconds) {
		MessageEntity message = createMessage(key, 5);
		message.setMediaPath(path);
		message.setDuration(seconds);
		sendMessage(message);
		return message;
	}

	/**
	 * Sends a message, a new one or one to send again. The result is the message id, below 0 when
	 * the send could not start (the message is then failed already).
	 */
	public long sendMessage(MessageEntity message) {
		if (message.getId() == null) {
			DatabaseManager.getInstance().saveMessage(message);
		}
		sending.put(message.getId(), message);
		int result;
		if ((message.getType() == 2 || message.getType() == 5) && message.getFileUrl() == null) {
			result = FileUploadManager.getInstance().uploadFile(message.getMediaPath(), message.getType(),
					String.valueOf(message.getId())) ? 0 : -1;
		} else {
			String body = message.getType() == 2 || message.getType() == 5 ? message.getFileUrl() : message.getContent();
			ConversationMessage request = new ConversationMessage(ByteString.EMPTY,
					ByteString.copyFromUtf8(message.getCallId()), ByteString.copyFromUtf8(String.valueOf(message.getId())),
					message.getType(), ByteString.copyFromUtf8(body));
			result = AppXSdkJni.getInstance().sendRequest(getServiceType(), ChatCode.REQ_SEND, request.toByteArray())
					.getResult();
		}
		if (result < 0) {
			log.warn("sendMessage %d failed", message.getId());
			endSend(message.getId(), false);
			return -1;
		}
		return message.getId();
	}

	/**
	 * At most n messages of the session created before since, newest first.
	 */
	public List<MessageEntity> loadHistoryMessages(String key, long since, int n) {
		return DatabaseManager.getInstance().getRecentMessages(key, since, n);
	}

	public boolean isMessageRead(Long id) {
		MessageEntity message = DatabaseManager.getInstance().getMessage(id);
		return message != null && message.getRead() == 1;
	}

	public void deleteMessages(List<MessageEntity> messages) {
		DatabaseManager.getInstance().deleteMessages(messages);
	}

	/**
	 * Keeps a received picture on the device: the file at its URL is fetched into the app's folder
	 * and becomes the message's local file.
	 */
	public void saveImage(final MessageEntity message) {
		new Thread("save-image") {
			@Override
			public void run() {
				String path = CryptoUtil.getFilePath(Uri.parse(message.getFileUrl()).getLastPathSegment());
				try {
					copy(new URL(message.getFileUrl()).openStream(), path);
				} catch (Exception e) {
					log.error("saveImage %s", e.getMessage());
					return;
				}
				message.setLocalPath(path);
				DatabaseManager.getInstance().upsertMessage(message);
			}
		}.start();
	}

	/**
	 * A copy of the file in the app's folder under a new name; null when it cannot be made.
	 */
	private String keepCopy(String path) {
		String copy = CryptoUtil.getFilePath(TimeUtil.now() + "_" + new File(path).getName());
		try {
			copy(new FileInputStream(path), copy);
			return copy;
		} catch (IOException e) {
			log.error("keepCopy %s", e.getMessage());
			return null;
		}
	}

	private static void copy(InputStream in, String path) throws IOException {
		OutputStream out = new FileOutputStream(path);
		byte[] buffer = new byte[8192];
		for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
			out.write(buffer, 0, n);
		}
		out.close();
		in.close();
	}

	/**
	 * After the app's files were cleared: uploads still running have lost their file and end as
	 * failed.
	 */
	public void reload() {
		FileUploadManager.getInstance().stopAll();
	}

	public void clearNotification() {
		((NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
	}

	public void onEventBackgroundThread(FileUploadEvent event) {
		Long id = Long.valueOf(event.getContributionId());
		MessageEntity message = sending.get(id);
		if (message == null) {
			return;
		}
		if (event.getResult() == FileUploadState.FILE_UPLOAD_SUCCESS) {
			message.setFileUrl(event.getFileUrl());
			DatabaseManager.getInstance().upsertMessage(message);
			sendMessage(message);
		} else {
			endSend(id, false);
		}
	}

	@Override
	public int dispatch(int msgId, ByteString response) {
		log.info("processMsg msgId: " + msgId);
		try {
			switch (msgId) {
			case ChatCode.MSG_SEND_RESULT: {
				ContributionReply reply = ContributionReply.parseFrom(response);
				endSend(Long.valueOf(reply.getContributionId().toStringUtf8()), reply.getReturnCode() == 0);
				break;
			}
			case ChatCode.MSG_MESSAGE:
				receive(ConversationMessage.parseFrom(response));
				break;
			default:
				break;
			}
		} catch (InvalidProtocolBufferException e) {
			log.error("dispatch %s", e.getMessage());
		}
		return 0;
	}

	private MessageEntity createMessage(String key, int type) {
		MessageEntity message = new MessageEntity();
		message.setCallId(key);
		message.setType(type);
		message.setSender(LoginPreferences.getInstance().getUserId());
		message.setCreated(TimeUtil.now());
		message.setSent(1);
		return message;
	}

	private void endSend(Long id, boolean delivered) {
		MessageEntity message = sending.remove(id);
		if (message == null) {
			return;
		}
		message.setRead(delivered ? 1 : 2);
		DatabaseManager.getInstance().upsertMessage(message);
		postEvent(new CallEvent(CallEventType.CALL_SEND_MESSAGE_RSP, findCall(message.getCallId()), message));
	}

	/**
	 * Text goes into content, a file's URL into fileUrl; sender is the member who sent it.
	 */
	private void receive(ConversationMessage received) {
		MessageEntity message = createMessage(received.getConversationId().toStringUtf8(), received.getType());
		message.setSender(received.getFrom().toStringUtf8());
		if (received.getType() == 2 || received.getType() == 5) {
			message.setFileUrl(received.getBody().toStringUtf8());
		} else {
			message.setContent(received.getBody().toStringUtf8());
		}
		DatabaseManager.getInstance().saveMessage(message);
		CallEntity call = findCall(message.getCallId());
		postEvent(new CallEvent(CallEventType.CALL_MESSAGE, call, message));
		notifyMessage(message);
		// The message tone, when no one talks.
		BurstAudioManager tones = PttManager.getInstance().getBurstAudioManager();
		if (tones != null) {
			tones.onIdleTone(call.getSessionId());
		}
	}

	/**
	 * The session's call; a session without one gets a call that only names it.
	 */
	private CallEntity findCall(String key) {
		CallEntity call = PttManager.getInstance().getCallBySessionKey(key);
		if (call == null) {
			call = new CallEntity();
			call.setCallId(key);
		}
		return call;
	}

	/**
	 * One notification for the latest message received; a tap opens its chat.
	 */
	private void notifyMessage(MessageEntity message) {
		Context context = getContext();
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder = new Notification.Builder(context);
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel("chat", context.getString(R.string.chat_title),
					NotificationManager.IMPORTANCE_DEFAULT));
			builder.setChannelId("chat");
		}
		DepartEntity user = XdmManager.getInstance().getUserByPhone(message.getSender());
		Intent intent = new Intent().setClassName(context, "com.dalvelio.ptt.ui.activity.MessageActivity")
				.putExtra("chat_session_key", message.getCallId()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Notification notification = builder
				.setSmallIcon(android.R.drawable.stat_notify_chat)
				.setContentTitle(user == null ? message.getSender() : user.getContactName())
				.setContentText(message.getContent())
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(context, 0, intent,
						PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT))
				.build();
		manager.notify(NOTIFICATION_ID, notification);
	}
}
