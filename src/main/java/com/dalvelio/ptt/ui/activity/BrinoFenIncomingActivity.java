/*
 * Shows an incoming call delivered through the intent's extras, rings, and lets the user either
 * accept it into ConfActivity or reject it. onCreate binds the service connector, reads the
 * caller, call id, call type and remote key=value strings through parseIntent, and starts a
 * one-second repeating IncomingCallTimeoutTask. initView dereferences pttService, so it can run
 * only once that field is set, and onNewIntent checks for this. A later intent rejects the call
 * shown so far and loads the new one in its place. onDestroy stops the ring, the timer and the
 * service link.
 */
package com.dalvelio.ptt.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brinofen.phone.core.voice.Device;
import com.brinofen.phone.core.voice.util.VoiceUtil;
import com.dalvelio.ptt.R;
import com.dalvelio.ptt.audio.VoiceAudioController;
import com.dalvelio.ptt.db.entity.DepartEntity;
import com.dalvelio.ptt.pttservice.service.PttService;
import com.dalvelio.ptt.pttservice.util.PttServiceConnector;
import com.dalvelio.ptt.ui.base.BaseActivity;
import com.dalvelio.ptt.util.Logger;
import com.dalvelio.voice.CcpEvent;
import com.dalvelio.voice.CcpHelper;

import de.greenrobot.event.EventBus;

import java.util.Timer;

public class BrinoFenIncomingActivity extends BaseActivity {

	private Logger logger = Logger.getLogger(BrinoFenIncomingActivity.class);

    PttServiceConnector serviceListener = new BrinoFenIncomingServiceCallback(this);
    PttService pttService;
	
	private VoiceAudioController callManager;
	private TextView callNameText;

	private String phoneNumber = "";
	private String nickName = "";
	private String confId = "";
	private String caller = "";
	private Timer timeoutTimer = null;

	protected Device.CallType callType;
	String callId = "";

	int timerTicks = 0;

	/**
	 * Picks the label from the first source that has a value: the group manager's contact for
	 * phoneNumber, then nickName, then phoneNumber itself. For example, an unknown number with the
	 * nickname "ops" shows "ops". If all three are empty, the label keeps its layout text.
	 */
	final void initView() {
		// A new intent reuses the controller, so its ring replaces the one already playing.
		if (callManager == null) callManager = new VoiceAudioController(this);
		callManager.startRing(VoiceAudioController.incomingCallState, true);
        DepartEntity contact = pttService.getGroupManager().getUserByPhone(phoneNumber);
        if (contact != null) {
            callNameText.setText(contact.getContactName());
        } else if (!TextUtils.isEmpty(nickName)) {
            callNameText.setText(nickName);
        } else if (!TextUtils.isEmpty(phoneNumber)) {
            callNameText.setText(phoneNumber);
        }
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_brinofen_incoming);

		logger.debug("onCreate");

		callNameText = findViewById(R.id.call_name);

        serviceListener.bind(this);

		parseIntent(getIntent());

        timeoutTimer = new Timer();
        timeoutTimer.schedule(new IncomingCallTimeoutTask(this), 0L, 1000L);
	}

    /**
     * Finishes when extras are missing, or when the caller or call id is missing. finish only
     * schedules the close, so onCreate still goes on to start the timer after this returns.
     */
    private void parseIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        if(extras == null) {
            finish();
            return;
        }

        caller = extras.getString("com.ccp.phone.caller");
        callId = extras.getString("com.ccp.phone.callid");
        callType = (Device.CallType) extras.get("com.ccp.phone.calltype");

        if (caller == null || callId == null) {
            finish();
            return;
        }

        // Each remote entry is matched by its prefix, and its value is taken with getLastwords
        // using "=" as the separator. A later entry with the same prefix overwrites an earlier
        // one. Fields that have no entry in this intent keep the value from a previous intent.
        String[] remotes = extras.getStringArray("com.ccp.phone.remote");
        if (remotes != null && remotes.length > 0) {
            for(String remote : remotes){
                if(remote.startsWith("tel")){
                    phoneNumber = VoiceUtil.getLastwords(remote,"=");
                    if (!TextUtils.isEmpty(phoneNumber)) {
                        logger.debug("mPhoneNumber " + phoneNumber);
                    }
                } else if (remote.startsWith("nickname")) {
                    nickName = VoiceUtil.getLastwords(remote,"=");
                    if (!TextUtils.isEmpty(nickName)) {
                        logger.debug("mNickName " + nickName);
                    }
                } else if (remote.startsWith("confid")) {
                    confId = VoiceUtil.getLastwords(remote, "=");
                    if (!TextUtils.isEmpty(confId)) {
                        logger.debug("mConfId " + confId);
                    }
                }
            }
        }
    }

	@Override
	public void onDestroy() {
		logger.debug("onDestroy");

		// callManager exists only after initView has run, hence the null check. The timer always
		// exists here, because onCreate creates it even when parseIntent finishes early.
		if (callManager != null) {
			callManager.stopRing();
		}

		timeoutTimer.cancel();

        serviceListener.disconnect(this);
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@SuppressWarnings("unused")
	public void onEventMainThread(CcpEvent event) {
		logger.info("onEventMainThread event " + event.getType());

		switch (event.getType()) {
			case CCPEVENT_ON_CHATROOM_DISMISS:
				finish();
				break;
			default:
				break;
		}
	}

	public void acceptOnClick(View view) {
		/*
		 * 接受呼叫
		 */
		CcpHelper.getDevice().acceptCall(callId);
        Intent intent = new Intent(BrinoFenIncomingActivity.this, ConfActivity.class);
        intent.putExtra("isConfCreator", false);
        intent.putExtra("ConfId", confId);
        intent.putExtra("CallId", callId);
        startActivity(intent);
        finish();
	}

	public void rejectOnClick(View view) {
		/*
		 * 拒绝呼叫
		 */
		CcpHelper.getDevice().rejectCall(callId, 3);
		finish();
    }

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The call currently shown is rejected before its fields are replaced, so only the newest
		// incoming call stays on screen.
		CcpHelper.getDevice().rejectCall(callId,6);
		// Reset so that the new call does not inherit the previous call's tick count.
		timerTicks = 0;
		setIntent(intent);
		parseIntent(intent);
        if (pttService != null) {
            initView();
        }
	}
}
