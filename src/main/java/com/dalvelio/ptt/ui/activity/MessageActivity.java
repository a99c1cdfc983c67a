/*
 * Runs the chat screen for one push-to-talk call. It binds to PttService through a connector and
 * lays out a message list with text, emoji, media and burst (talk) panels. It then turns key
 * presses, activity results and EventBus events into message sends, burst requests and screen
 * updates. The chat is identified by chatSessionKey, read from the "chat_session_key" intent
 * extra, and chatEntity is fetched again from the service's manager whenever a matching call event
 * arrives. The listener objects built in the constructor each take this activity and work through
 * its package-private fields and final methods. Code that calls into pttService needs it to be
 * set, which is why onResume, onNewIntent, finish and onStop check it for null first.
 */
package com.dalvelio.ptt.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalvelio.ptt.R;
import com.dalvelio.ptt.app.PttApplication;
import com.dalvelio.ptt.db.entity.CallEntity;
import com.dalvelio.ptt.db.entity.MessageEntity;
import com.dalvelio.ptt.db.prefs.ConfigKey;
import com.dalvelio.ptt.pttservice.event.CallEvent;
import com.dalvelio.ptt.pttservice.event.PttEvent;
import com.dalvelio.ptt.pttservice.service.PttService;
import com.dalvelio.ptt.pttservice.util.PttServiceConnector;
import com.dalvelio.ptt.ui.adapter.ChatMessageAdapter;
import com.dalvelio.ptt.ui.base.BaseActivity;
import com.dalvelio.ptt.ui.helper.EmojiManager;
import com.dalvelio.ptt.ui.widget.CustomEditView;
import com.dalvelio.ptt.ui.widget.EmoGridView;
import com.dalvelio.ptt.ui.widget.EmojiPageListener;
import com.dalvelio.ptt.util.AppUtils;
import com.dalvelio.ptt.util.FileUtils;
import com.dalvelio.ptt.util.Logger;
import com.dalvelio.ptt.util.TimeUtil;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Timer;

public class MessageActivity extends BaseActivity {
	/**
	 * Request codes for onActivityResult. TAKE_PICK and PICK_PHOTO both lead to handlePickedImage,
	 * PICK_VIDEO and TAKE_VIDEO to handleVideoResult. TAKE_PHOTO is the code used for the photo
	 * preview screen, whose result goes to handlePhotoResult.
	 */
	static final int TAKE_PICK = 33923;
	private static final int TAKE_VIDEO = 33924;
	static final int PICK_PHOTO = 33925;
	private static final int PICK_VIDEO = 33926;
	private static final int TAKE_PHOTO = 33927;
	/**
	 * Created in the constructor with this activity. It is bound in onCreate and disconnected in
	 * onDestroy.
	 */
	PttServiceConnector serviceConnector;
	Logger logger = Logger.getLogger(MessageActivity.class);
	PttService pttService;
	/**
	 * Compared with the call id of every incoming CallEvent, so events for other calls are
	 * ignored. It is replaced only in onNewIntent.
	 */
	String chatSessionKey;
	/**
	 * Fetched again from the service on each matching CallEvent and in onNewIntent. A null result
	 * there closes the screen.
	 */
	CallEntity chatEntity;
	ChatMessageAdapter messageAdapter;
	/**
	 * Listeners
	 */
	private com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2 refreshListener;
	private TextWatcher textWatcher;
	private EmojiPageListener emoItemClickListener;
	private View.OnTouchListener listTouchListener;
	private View.OnFocusChangeListener editFocusListener;
	private View.OnClickListener sendFileClickListener;
	private View.OnClickListener editClickListener;
	private View.OnClickListener emoClickListener;

	/**
	 * buttons
	 */
	Button burstSendButton;
	private Button keyboardModeButton;
	Button sendButton;
	private Button voiceModeButton;
	private Button sendFileButton;
	private ImageView emoButton;
	private ImageView volumeLeftImage;
	private ImageView volumeRightImage;
	private View.OnTouchListener burstTouchListener;
	private View.OnClickListener sendClickListener;
	private View.OnClickListener voiceModeClickListener;
	private View.OnClickListener cameraClickListener;
	private View cameraButton;
	private View.OnClickListener photoClickListener;
	private View photoButton;
	private View.OnClickListener keyboardModeClickListener;
	/**
	 * views
	 */
	PullToRefreshListView messageListView;
	CustomEditView messageEdit;
	private EmoGridView emoGridView;
	private RelativeLayout bottomLayout;
	private RelativeLayout txtEditLayout;
	LinearLayout emoLayout;
	private LinearLayout audioVolumeLayout;
	LinearLayout mediaLayout;
	LinearLayout burstLayout;
	TextView burstStateText;
	TextView burstTimeText;
	/**
	 * manager
	 */
	private InputMethodManager inputMethodManager;
	/**
	 * timer
	 */
	private Timer burstTimer;
	/**
	 * Set back to 0, and the time text reset, whenever a running timer is cancelled in
	 * startBurstTimer or stopBurstTimer.
	 */
	int burstSeconds = 0;
	/**
	 * params
	 */
	String selectedFilePath = "";

	/**
	 * Builds every listener before any view exists, because views only appear in onCreate.
	 * initViews later attaches them to the widgets it finds.
	 */
	public MessageActivity() {
		serviceConnector = new MessageServiceCallback(this);
		/**
		 * Listeners and etc
		 */
		refreshListener = new MessageRefreshListener(this); // msg list refresh
		textWatcher = new ChatTextWatcher(this); // txt edit
		emoItemClickListener = new EmojiSelectListener(this); // select emoji view
		listTouchListener = new MessageTouchHideListener(this);
		editFocusListener = new MessageFocusChangeListener(this);
		sendFileClickListener = new MessageMediaToggleListener(this);
		editClickListener = new MessageHidePanelsListener(this);
		emoClickListener = new MessageEmojiToggleListener(this);
		voiceModeClickListener = new MessageEmptyClickListener(this);
		keyboardModeClickListener = new MessageBlankClickListener(this);
		sendClickListener = new MessageSendClickListener(this);
		cameraClickListener = new CameraClickListener(this);
		photoClickListener = new PhotoClickListener(this);
		burstTouchListener = new MessageBurstTouchListener(this);
	}

	/**
	 * Checks run in a fixed order: Enter, the dedicated key 251, the key stored under
	 * SYSTEM_BURST_VALUE, then the volume keys. A handled key returns true. Any other key, and any
	 * key whose handling throws, goes on to the superclass.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		try {
			if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
				// Enter is only taken over while the input method is active; otherwise it falls
				// through to normal handling.
				if (inputMethodManager.isActive()) {
					if (messageEdit.getText().toString().length() > 0) {
						pushMessage(pttService.getPttManager().sendTextMessage(chatSessionKey,
								messageEdit.getText().toString()));
						messageEdit.setText("");
					} else {
						showToastById(R.string.toast_no_msg_send);
					}
					// Returns true even when nothing was sent, so the Enter key never reaches the
					// edit field.
					return true;
				}
			} else if (event.getKeyCode() == 251) {
				// dedicated burst key
				if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
					// The burst is requested whatever the call status is. The toast only informs
					// the user when the status is not 4, the status updateCallStatusTitle shows as
					// connected.
					pttService.getPttManager().requestBurst(chatEntity.getCallId());
					if (chatEntity.getStatus() != 4) {
						showToastById(R.string.toast_chat_not_establish);
					}
				} else if (KeyEvent.ACTION_UP == event.getAction()) {
					pttService.getPttManager().releaseBurst(chatEntity.getCallId());
				}
				return true;
			} else if (event.getKeyCode() == pttService.getSystemPreferences().getInt(ConfigKey.SYSTEM_BURST_VALUE)) {
				// configured burst key
				if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
					// The preference is read again on every key event that gets this far. Because
					// 251 is tested first, a stored value of 251 is handled by the branch above.
					pttService.getPttManager().requestBurst(chatEntity.getCallId());
					if (chatEntity.getStatus() != 4) {
						showToastById(R.string.toast_chat_not_establish);
					}
				} else if (KeyEvent.ACTION_UP == event.getAction()) {
					pttService.getPttManager().releaseBurst(chatEntity.getCallId());
				}
				return true;
			} else {
				// The volume keys: down and repeat step the music stream; the up event is consumed
				// without a change.
				if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
					if (event.getAction() == KeyEvent.ACTION_DOWN || KeyEvent.ACTION_MULTIPLE == event.getAction()) {
						AudioManager audioService = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
						audioService.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
								AudioManager.FLAG_SHOW_UI);
					}
					return true;
				}
				if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
					if (event.getAction() == KeyEvent.ACTION_DOWN || KeyEvent.ACTION_MULTIPLE == event.getAction()) {
						AudioManager audioService = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
						audioService.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
								AudioManager.FLAG_SHOW_UI);
					}
					return true;
				}
			}
		} catch (Exception e) {
			// If pttService is still null, the getPttManager calls throw here. The error is only
			// logged, and the event falls through to the superclass.
			logger.error("dispatchKeyEvent " + e.getMessage());
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * The code is the call's burst reason set on deny or revoke; 48 to 54 each have their own message
	 * and any other value gets the generic refusal.
	 */
	private int getBurstToastResId(int code) {
		int resId;

		// For example, a reason of 52 gives toast_burst_too_long, while 0 or 60 gives
		// toast_burst_deny.
		switch (code) {
			case 48:
				resId = R.string.toast_burst_occupy;
				break;
			case 52:
				resId = R.string.toast_burst_too_long;
				break;
			case 53:
				resId = R.string.toast_burst_preempted;
				break;
			case 50:
				resId = R.string.toast_burst_listen_only;
				break;
			case 49:
				resId = R.string.toast_burst_retry_frequent;
				break;
			case 54:
				resId = R.string.toast_burst_talk_notallow;
				break;
			case 51:
				resId = R.string.toast_burst_only_one;
				break;
			default:
				resId = R.string.toast_burst_deny;
				break;
		}
		return resId;
	}

	@Override
	public void finish() {
		// After the superclass finish, the app is marked inactive and the call notification is
		// cleared. The service check covers a finish that happens before the service is set.
		super.finish();
		PttApplication.isAppActive = false;
		if (pttService != null) {
			pttService.getPttManager().clearNotification();
		}
	}

	/**
	 * Grant and taken both restart the duration timer. Deny and revoke stop it only when the burst
	 * state is not 2, the state updateCallStatusTitle shows as another user talking, and then
	 * toast the reason from the call. Idle always stops it.
	 */
	private void handleBurstEvent(CallEvent callEvent) {
		switch (callEvent.getType()) {
			case CALL_BURST_GRANT:
				startBurstTimer();
				break;
			case CALL_BURST_DENY:
				if (callEvent.getCall().getBurstState() != 2) {
					stopBurstTimer();
				}
				showToastById(getBurstToastResId(callEvent.getCall().getBurstReason()));
				// Removes any animation still running on the talk button once the floor is refused
				// or taken away.
				burstSendButton.clearAnimation();
				break;
			case CALL_BURST_TAKEN:
				startBurstTimer();
				break;
			case CALL_BURST_REVOKE:
				if (callEvent.getCall().getBurstState() != 2) {
					stopBurstTimer();
				}
				showToastById(getBurstToastResId(callEvent.getCall().getBurstReason()));
				burstSendButton.clearAnimation();
				break;
			case CALL_BURST_IDLE:
				stopBurstTimer();
				break;
			default:
				break;
		}
	}

	private void handleChatMessageEvent(CallEvent callEvent) {
		// Messages that arrive in the call are appended to the list; an event without a message is
		// ignored.
		MessageEntity messageEntity = callEvent.getMessage();
		if (messageEntity != null) {
			pushMessage(messageEntity);
		}
	}

	/**
	 * Handles the result for request code 37008. Only a true "chatCloseFlag" closes the call and
	 * leaves the screen; a missing extra counts as false.
	 */
	private void handleCloseChatIntent(Intent intent) {
		if (intent != null) {
			boolean exitThisChat = intent.getBooleanExtra("chatCloseFlag", false);
			if (exitThisChat) {
				pttService.getPttManager().closeCall(chatEntity.getCallId());
				finish();
			}
		}
	}

	private void handlePhotoResult(Intent intent) {
		try {
			// The preview screen may return a different "PhotoPath". For example, picking a.jpg
			// and getting b.jpg back sends sendImageMessage(key, a.jpg, b.jpg).
			String pickedFilePath = selectedFilePath;
			if (intent != null) {
				String tmpPath = intent.getStringExtra("PhotoPath");
				if (tmpPath != null) {
					pickedFilePath = tmpPath;
				}
			}
			// Only the path that will be sent is checked for existence. A missing file gives a
			// toast and nothing is sent.
			if (!FileUtils.isFileExist(pickedFilePath)) {
				showToastById(R.string.toast_photo_not_exist);
				return;
			}
			MessageEntity messageEntity = pttService.getPttManager().sendImageMessage(chatSessionKey,
					selectedFilePath, pickedFilePath);
			pushMessage(messageEntity);
		} catch (Exception e) {
			// Any failure while sending is only logged; no toast is shown.
			logger.warn(e.getMessage());
		}
	}

	private void handlePickedImage(Intent intent) {
		if (intent != null) {
			// A null intent keeps the previous selectedFilePath. A URI that resolves to null makes
			// the method do nothing and show no toast.
			selectedFilePath = FileUtils.getPathFromUri(this, intent.getData());
		}
		if (selectedFilePath != null) {
			if (!FileUtils.isFileExist(selectedFilePath)) {
				showToastById(R.string.photo_not_exist);
				return;
			}

			Intent i = new Intent(MessageActivity.this, PhotoPreviewActivity.class);
			i.putExtra("PhotoPath", selectedFilePath);
			// The preview is opened with TAKE_PHOTO, so the image is sent only once its result
			// reaches handlePhotoResult.
			startActivityForResult(i, TAKE_PHOTO);
		}
	}

	private void handleSendMessageResponse(CallEvent callEvent) {
		MessageEntity messageEntity = callEvent.getMessage();
		if (messageEntity != null) {
			// The reply to a sent message updates the row already in the list instead of adding a
			// new one.
			messageAdapter.updateMessage(messageEntity);
		}
	}

	private void handleVideoResult(Intent intent) {
		if (intent != null) {
			selectedFilePath = FileUtils.getPathFromUri(this, intent.getData());
		}
		// Unlike images, a video skips the preview and is sent right away, with its duration taken
		// from AppUtils.
		if (!FileUtils.isFileExist(selectedFilePath)) {
			showToastById(R.string.video_not_exist);
			return;
		}
		int videoTime = AppUtils.getVideoDuration(selectedFilePath);
		MessageEntity messageEntity = pttService.getPttManager().sendVideoMessage(chatSessionKey,
				selectedFilePath, videoTime);
		pushMessage(messageEntity);
	}

	private void initChatView() {
		updateCallStatusTitle();
		setCallClickListener(new MessageChatToggleListener(this));

		// Call type 3 gets a per-person click action in the title bar. Every other type gets the
		// group management action.
		switch (chatEntity.getCallType()) {
			case 3:
				setPersonClickListener(new MessageCallPeerClickListener(this));
				break;
			default:
				setGroupClickListener(new MessageGroupManageClickListener(this));
				break;
		}
	}

	private void initViews() {
		// The layout is inflated into BaseActivity's root view, so every findViewById below
		// depends on this line running first.
		LayoutInflater.from(this).inflate(R.layout.activity_message,
				getRootView());
		messageListView = findViewById(R.id.refresh_msg_list);
		// The header is added before setAdapter, which older ListView versions require. It shifts
		// every message row down by one position.
		messageListView.getRefreshableView().addHeaderView(LayoutInflater.from(this).inflate(
				R.layout.messagelist_header, messageListView.getRefreshableView(), false));
		Drawable d = getResources().getDrawable(R.drawable.pull_to_refresh_indicator);
		// 29 dp at a density of 2.0 gives 58 px.
		int wh = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 29.0F, getResources().getDisplayMetrics());
		Rect r = new Rect(0, wh, 0, wh);
		d.setBounds(r);
		messageListView.getLoadingLayoutProxy().setLoadingDrawable(d);
		messageListView.getRefreshableView().setCacheColorHint(Color.WHITE);
		messageListView.getRefreshableView().setSelector(new ColorDrawable(Color.WHITE));
		messageListView.getRefreshableView().setOnTouchListener(listTouchListener);
		// The adapter is empty at this point. It is initialised with the service and the user id
		// only in refreshChatState.
		messageAdapter = new ChatMessageAdapter(this);
		messageListView.setAdapter(messageAdapter);
		messageListView.setOnRefreshListener(refreshListener);

		// Resizes the window for the soft keyboard so the input row stays in view.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		bottomLayout = findViewById(R.id.layout_bottom);
		sendFileButton = findViewById(R.id.msg_btn_send_file);
		sendFileButton.setOnClickListener(sendFileClickListener);

		txtEditLayout = findViewById(R.id.layout_txt_edit);
		messageEdit = findViewById(R.id.edit_msg);
		messageEdit.setOnFocusChangeListener(editFocusListener);
		messageEdit.setOnClickListener(editClickListener);
		messageEdit.addTextChangedListener(textWatcher);

		emoButton = findViewById(R.id.btn_emo);
		emoButton.setOnClickListener(emoClickListener);

		voiceModeButton = findViewById(R.id.btn_set_mode_voice);
		voiceModeButton.setOnClickListener(voiceModeClickListener);
		keyboardModeButton = findViewById(R.id.btn_set_mode_keyboard);
		keyboardModeButton.setOnClickListener(keyboardModeClickListener);
		sendButton = findViewById(R.id.btn_send);
		sendButton.setOnClickListener(sendClickListener);

		emoLayout = findViewById(R.id.layout_emo);
		emoGridView = findViewById(R.id.gridview_emo);
		emoGridView.setOnEmoGridViewItemClick(emoItemClickListener);
		// init runs after the click listener is set, so the grid is built with its listener in
		// place.
		emoGridView.init();

		mediaLayout = findViewById(R.id.layout_media);
		cameraButton = findViewById(R.id.btn_camera);
		cameraButton.setOnClickListener(cameraClickListener);
		photoButton = findViewById(R.id.btn_photo);
		photoButton.setOnClickListener(photoClickListener);

		burstLayout = findViewById(R.id.layout_burst);
		// Talking is driven by touches on the whole burst layout, not by burstSendButton, which
		// handleBurstEvent and startBurstTimer only animate.
		burstLayout.setOnTouchListener(burstTouchListener);
		burstStateText = findViewById(R.id.txt_burst_state);
		audioVolumeLayout = findViewById(R.id.layout_audio_volume);
		volumeLeftImage = findViewById(R.id.img_volume_left);
		burstTimeText = findViewById(R.id.txt_burst_time);
		volumeRightImage = findViewById(R.id.img_volume_right);
		burstSendButton = findViewById(R.id.btn_burst_send);
	}

	private void loadHistoryMessages() {
		// Loads up to 20 messages older than now. Each one the manager reports as read gets read
		// set to 1 before the list is added as history and scrolled to its end.
		List<MessageEntity> list = pttService.getPttManager().loadHistoryMessages(chatSessionKey,
				TimeUtil.now(), 20);
		for (MessageEntity msg : list) {
			if (pttService.getPttManager().isMessageRead(msg.getId())) {
				msg.setRead(1);
			}
		}
		pushMessages(list);
		scrollToBottom();
	}

	final void refreshChatState() {
		// Call types 2 and 3 have the bottom input panel hidden. This method never shows it again.
		if (chatEntity.getCallType() == 2 || chatEntity.getCallType() == 3) {
			bottomLayout.setVisibility(View.GONE);
		}
		// Clearing first means repeated onResume or onNewIntent calls reload the history rather
		// than adding it twice.
		messageAdapter.clearMessages();
		pttService.getPttManager().setCurrentCall(chatEntity.getCallId());
		initChatView();
		loadHistoryMessages();
		// Runs after the history is pushed, so the adapter receives the service and user id once
		// its rows are already filled.
		messageAdapter.init(pttService, pttService.getLoginPreferences().getUserId());
	}

	final void hideSoftKeyboard() {
		inputMethodManager.hideSoftInputFromWindow(messageEdit.getWindowToken(), 0);
	}

	/**
	 * Grant and taken events can arrive while a timer is already running. The old one is cancelled
	 * and the count reset, so only one timer ever ticks.
	 */
	private void startBurstTimer() {
		if (burstTimer != null) {
			burstTimer.cancel();
			burstSeconds = 0;
			burstTimeText.setText(AppUtils.formatDuration(0));
		}
		burstSendButton.clearAnimation();
		audioVolumeLayout.setVisibility(View.VISIBLE);
		burstStateText.setVisibility(View.GONE);
		burstTimer = new Timer();
		// java.util.Timer runs the task on its own thread, first after one second and then once a
		// second.
		burstTimer.schedule(new MessageDurationTimerTask(this), 1000L, 1000L);
	}

	/**
	 * May be called with no timer running, as onDestroy and the idle event do. Then only the views
	 * and the state text change.
	 */
	final void stopBurstTimer() {
		audioVolumeLayout.setVisibility(View.GONE);
		burstStateText.setVisibility(View.VISIBLE);
		if (burstTimer != null) {
			burstTimer.cancel();
			burstTimer = null;
			burstSeconds = 0;
			burstTimeText.setText(AppUtils.formatDuration(0));
		}
		burstStateText.setText(R.string.burst_state_idle);
	}

	public void pushMessage(MessageEntity messageEntity) {
		logger.debug("pushList");
		messageAdapter.addMessage(messageEntity);
	}

	public void pushMessages(List<MessageEntity> messages) {
		logger.debug("pushList list:%d", messages.size());
		messageAdapter.addHistory(messages);
	}

	final void markChatVisible() {
		// Called through the listeners or connector. It prepares the emoji manager and marks the
		// app active, as onResume also does.
		EmojiManager.init(this);
		PttApplication.isAppActive = true;
	}

	final void showBurstMode() {
		// Hides the keyboard and clears focus from the edit field, then shows the burst panel and
		// closes the emoji and media panels.
		hideSoftKeyboard();
		messageEdit.setVisibility(View.VISIBLE);
		messageEdit.clearFocus();
		emoButton.setVisibility(View.VISIBLE);
		voiceModeButton.setVisibility(View.GONE);
		keyboardModeButton.setVisibility(View.GONE);
		sendButton.setVisibility(View.VISIBLE);
		emoLayout.setVisibility(View.GONE);
		mediaLayout.setVisibility(View.GONE);
		burstLayout.setVisibility(View.VISIBLE);
		// Burst state 0 shows the idle text. Any other state shows the volume meter instead.
		if (chatEntity.getBurstState() == 0) {
			audioVolumeLayout.setVisibility(View.GONE);
			burstStateText.setVisibility(View.VISIBLE);
		} else {
			audioVolumeLayout.setVisibility(View.VISIBLE);
			burstStateText.setVisibility(View.GONE);
		}
	}

	/**
	 * Same input row as showBurstMode, but with only the media panel open and the keyboard left as
	 * it is.
	 */
	final void showMediaMode() {
		messageEdit.setVisibility(View.VISIBLE);
		emoButton.setVisibility(View.VISIBLE);
		voiceModeButton.setVisibility(View.GONE);
		keyboardModeButton.setVisibility(View.GONE);
		sendButton.setVisibility(View.VISIBLE);
		emoLayout.setVisibility(View.GONE);
		burstLayout.setVisibility(View.GONE);
		mediaLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Same as showMediaMode, but with the emoji panel open instead.
	 */
	final void showEmojiMode() {
		messageEdit.setVisibility(View.VISIBLE);
		emoButton.setVisibility(View.VISIBLE);
		voiceModeButton.setVisibility(View.GONE);
		keyboardModeButton.setVisibility(View.GONE);
		sendButton.setVisibility(View.VISIBLE);
		mediaLayout.setVisibility(View.GONE);
		burstLayout.setVisibility(View.GONE);
		emoLayout.setVisibility(View.VISIBLE);
	}

	final void updateCallStatusTitle() {
		// Statuses 0 and 1 show not connected, and for call types 2 and 3 close the screen. Status
		// 4 shows the burst or member title. Statuses 2 and 3 show connecting and fall to the
		// hang-up icon below. Any other status shows only the name and leaves the call button
		// image as it is.
		switch (chatEntity.getStatus()) {
			case 0:
			case 1:
				setTitleText(chatEntity.getName() + getResources()
						.getString(R.string.title_call_not_connect));
				if (chatEntity.getCallType() == 3 || chatEntity.getCallType() == 2) {
					logger.debug("onCallStatus call: %s is destroy", chatEntity.getName());
					showToastById(R.string.toast_chat_closed);
					finish();
				}
				setCallButtonImage(R.drawable.msg_icon_content_call);
				return;
			case 4:
				if (chatEntity.getBurstState() == 1) {
					setTitleById(R.string.title_burst_talking);
				} else if (chatEntity.getBurstState() == 2) {
					setTitleText(getResources().getString(R.string.title_burst_user) +
							chatEntity.getTalkerName());
				} else {
					// For example, a group named Team with 3 of 8 members online shows
					// "Team(3/8)".
					setTitleText(chatEntity.getName() + "(" + chatEntity.getOnlineCount()
							+ "/" + chatEntity.getMemberCount() + ")");
				}
				setCallButtonImage(R.drawable.msg_icon_content_hungup);
				return;
			case 2:
			case 3:
				setTitleText(chatEntity.getName() + getResources().getString(R.string.title_call_connecting));
				break;
			default:
				setTitleText(chatEntity.getName());
				return;
		}
		setCallButtonImage(R.drawable.msg_icon_content_hungup);
	}

	private void updateVolumeIcon(int sndLevelValue) {
		// Maps the level to one of eight icon pairs, so 450 picks level 2 and 30000 picks level 8.
		// A value exactly on a boundary, such as 600, matches no branch, and the icons keep their
		// previous level.
		if (sndLevelValue < 200.0) {
			volumeLeftImage.setImageResource(R.drawable.volume_left_1);
			volumeRightImage.setImageResource(R.drawable.volume_right_1);
		} else if (sndLevelValue > 200.0 && sndLevelValue < 600) {
			volumeLeftImage.setImageResource(R.drawable.volume_left_2);
			volumeRightImage.setImageResource(R.drawable.volume_right_2);
		} else if (sndLevelValue > 600.0 && sndLevelValue < 1200) {
			volumeLeftImage.setImageResource(R.drawable.volume_left_3);
			volumeRightImage.setImageResource(R.drawable.volume_right_3);
		} else if (sndLevelValue > 1200.0 && sndLevelValue < 2400) {
			volumeLeftImage.setImageResource(R.drawable.volume_left_4);
			volumeRightImage.setImageResource(R.drawable.volume_right_4);
		} else if (sndLevelValue > 2400.0 && sndLevelValue < 10000) {
			volumeLeftImage.setImageResource(R.drawable.volume_left_5);
			volumeRightImage.setImageResource(R.drawable.volume_right_5);
		} else if (sndLevelValue > 10000.0 && sndLevelValue < 20000.0) {
			volumeLeftImage.setImageResource(R.drawable.volume_left_6);
			volumeRightImage.setImageResource(R.drawable.volume_right_6);
		} else if (sndLevelValue > 20000.0 && sndLevelValue < 28000.0) {
			volumeLeftImage.setImageResource(R.drawable.volume_left_7);
			volumeRightImage.setImageResource(R.drawable.volume_right_7);
		} else if (sndLevelValue > 28000.0) {
			volumeLeftImage.setImageResource(R.drawable.volume_left_8);
			volumeRightImage.setImageResource(R.drawable.volume_right_8);
		}
	}

	/**
	 * Activity Lifecycle
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are dropped here, and the superclass is not called for them.
		if (Activity.RESULT_OK != resultCode) {
		} else {
			switch (requestCode) {
				case PICK_PHOTO:
				case TAKE_PICK:
					handlePickedImage(data);
					break;
				case PICK_VIDEO:
				case TAKE_VIDEO:
					handleVideoResult(data);
					break;

				case TAKE_PHOTO:
					handlePhotoResult(data);
					break;
				// The request code whose result can ask this screen to close its call.
				case 37008:
					handleCloseChatIntent(data);
					break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		// Marks the app inactive and cancels any toast still showing before the default back
		// handling leaves the screen.
		PttApplication.isAppActive = false;
		cancelToast();
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		logger.debug("onCreate");
		super.onCreate(savedInstanceState);
		// The key from the launching intent identifies the chat until onNewIntent replaces it.
		chatSessionKey = getIntent().getStringExtra("chat_session_key");
		serviceConnector.bind(this);
		initViews();
	}

	@Override
	protected void onDestroy() {
		logger.debug("onDestroy");
		// The service is disconnected and event delivery stopped before the list is cleared.
		// stopBurstTimer also cancels any timer thread still ticking.
		serviceConnector.disconnect(this);
		EventBus.getDefault().unregister(this);
		messageAdapter.clearMessages();
		stopBurstTimer();
		super.onDestroy();
	}

	/**
	 * Event Process
	 * 
	 * @param callEvent
	 */
	public void onEventMainThread(CallEvent callEvent) {
		// Events without a call, or for another call id, are dropped before chatEntity is fetched
		// again. If the service no longer knows the call, the screen closes. Otherwise, status
		// events only refresh the title, and burst events also run handleBurstEvent.
		logger.debug("onEventMainThread " + callEvent.getType());

		if (callEvent.getCall() == null) {
			logger.debug("onEventMainThread callEntity is null");
			return;
		}

		if (!callEvent.getCall().getCallId().equals(chatSessionKey)) {
			logger.debug("onEventMainThread event callId: %s not cur callId; %s", callEvent.getCall().getCallId(),
					chatSessionKey);
			return;
		}
		chatEntity = pttService.getPttManager().getCallBySessionKey(chatSessionKey);

		if (chatEntity == null) {
			showToastById(R.string.toast_chat_closed);
			finish();
			return;
		}
		switch (callEvent.getType()) {
			case CALL_LOCK:
			case CALL_UNLOCK:
			case CALL_RING:
			case CALL_ESTABLISH:
			case CALL_CLOSED:
			case CALL_REMOTE_CANCLE:
			case CALL_MEMBER_STATUS:
				updateCallStatusTitle();
				break;
			case CALL_INCOMING:
			case CALL_BURST_GRANT:
			case CALL_BURST_DENY:
			case CALL_BURST_TAKEN:
			case CALL_BURST_REVOKE:
			case CALL_BURST_IDLE:
				// Burst and incoming events set audio mode 1 before the title and timer are
				// updated, as onStop also does.
				pttService.getPttManager().setAudioMode(1);
				updateCallStatusTitle();
				handleBurstEvent(callEvent);
				break;
			case CALL_MESSAGE:
				handleChatMessageEvent(callEvent);
				break;
			case CALL_SEND_MESSAGE_RSP:
				handleSendMessageResponse(callEvent);
				break;
			default:
				break;
		}
	}

	public void onEventMainThread(PttEvent pttEvent) {
		// Only the highest recording or playback level is handled; its int value drives the volume
		// meter.
		switch (pttEvent.getType()) {
			case AUDIO_RECORD_MAX_VOLUME:
			case AUDIO_PLAY_MAX_VOLUME:
				updateVolumeIcon(pttEvent.getIntValue());
				break;
			default:
				break;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		logger.debug("onNewIntent");
		super.onNewIntent(intent);
		// The new intent is stored, so later getIntent calls see the new session key.
		setIntent(intent);
		chatSessionKey = getIntent().getStringExtra("chat_session_key");
		// Without a service only the key is stored. The rest of the refresh happens in onResume
		// once the service is set.
		if (pttService != null) {
			chatEntity = pttService.getPttManager().getCallBySessionKey(chatSessionKey);
			if (chatEntity == null) {
				showToastById(R.string.error_call);
				finish();
				return;
			}
			refreshChatState();
			pttService.getPttManager().clearNotification();
			showBurstMode();
		}
	}

	@Override
	protected void onPause() {
		logger.debug("onPause");
		super.onPause();
	}

	@Override
	protected void onResume() {
		logger.debug("message_activity#onresume:%s", this);
		super.onResume();
		PttApplication.isAppActive = true;
		// Rebuilds the chat and switches to burst mode on every resume, but only when the service
		// is already available.
		if (pttService != null) {
			refreshChatState();
			showBurstMode();
		}
	}

	@Override
	protected void onStart() {
		logger.debug("message_activity#onStart:%s", this);
		super.onStart();
	}

	@Override
	protected void onStop() {
		logger.debug("message_activity#onStop:%s", this);
		if (messageAdapter != null) {
			// The open message menu is dismissed when the screen is hidden; the adapter may still
			// be null if stopped early.
			messageAdapter.dismissMenu();
		}
		if (pttService != null) {
			// Puts the manager back to audio mode 1 whenever the screen stops.
			pttService.getPttManager().setAudioMode(1);
		}
		super.onStop();
	}

	final void scrollToBottom() {
		logger.debug("scrollToBottomListItem");
		ListView listView = messageListView.getRefreshableView();
		if (listView != null) {
			// count + 1 accounts for the header at position 0. With 20 messages it selects
			// position 21, at or past the last message.
			listView.setSelection(messageAdapter.getCount() + 1);
		}
	}
}
