/*
 * Shows an incoming PTT call identified by the chat_session_key extra, rings, and lets the user
 * accept or reject it by posting a CallEvent. onCreate binds the service connector and starts a
 * one-second repeating IncomingTimeoutTask. initView needs pttService, and it finishes the screen
 * when the session key no longer maps to a call. A new intent only swaps the session key and
 * redraws the view. CallEvents carrying the same call id end the screen when the call is
 * established, closed or cancelled.
 */
package com.dalvelio.ptt.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalvelio.ptt.R;
import com.dalvelio.ptt.audio.VoiceAudioController;
import com.dalvelio.ptt.db.entity.CallEntity;
import com.dalvelio.ptt.pttservice.event.CallEvent;
import com.dalvelio.ptt.pttservice.event.CallEventType;
import com.dalvelio.ptt.pttservice.service.PttService;
import com.dalvelio.ptt.pttservice.util.PttServiceConnector;
import com.dalvelio.ptt.ui.base.BaseActivity;
import com.dalvelio.ptt.util.AppUtils;
import com.dalvelio.ptt.util.Logger;

import de.greenrobot.event.EventBus;

import java.util.Timer;

public class IncomingActivity extends BaseActivity {

	private Logger logger = Logger.getLogger(IncomingActivity.class);

    PttServiceConnector serviceListener = new IncomingServiceCallback(this);
    PttService pttService;
	
	private VoiceAudioController callManager;
	private TextView callTypeText;
	private TextView callNameText;
	private Timer timer = null;

	/** 当前对讲的callId*/
	String sessionKey;


    int elapsedSeconds = 0;
	
	final void initView() {
		// A new intent reuses the controller, so its ring replaces the one already playing.
		if (callManager == null) callManager = new VoiceAudioController(this);
		callManager.startRing(VoiceAudioController.incomingCallState, true);
        // A call missing from the manager has already closed before the screen could show it, so
        // the screen finishes instead of ringing on.
        CallEntity call = pttService.getPttManager().getCallBySessionKey(sessionKey);
        if(call == null) {
			logger.debug("initData call " + sessionKey +" has closed");
            finish();
        } else {
            // Types 0 and 1, as well as unknown types, show the call's name. Type 2 shows the
            // adhoc label and type 3 the one-to-one label.
            switch (call.getCallType()) {
            case 0:
            case 1:
                callTypeText.setText(call.getName());
                break;
            case 2:
                callTypeText.setText(R.string.incoming_adhoc);
                break;
            case 3:
                callTypeText.setText(R.string.incoming_1to1);
                break;
            default:
                callTypeText.setText(call.getName());
                break;
            }

            callNameText.setText(call.getContactName());
        }
	}

    public void postEvent(CallEvent event) {
        EventBus.getDefault().post(event);
    }

    @SuppressWarnings("unused")
	public void acceptOnClick(View view) {
		/*
		 * 接受呼叫
		 */
        CallEntity call = new CallEntity();
        // The posted CallEntity carries only the call id. Accepting opens the chat but does not
        // finish here; onEventMainThread finishes the screen on a matching CALL_ESTABLISH.
        call.setCallId(sessionKey);
        postEvent(new CallEvent(CallEventType.CALL_ACCEPT,call));
        AppUtils.openChat(this,sessionKey);
	}

    @SuppressWarnings("unused")
	public void rejectOnClick(View view) {
		/*
		 * 拒绝呼叫
		 */
        CallEntity call = new CallEntity();
        call.setCallId(sessionKey);
        postEvent(new CallEvent(CallEventType.CALL_REJECT, call));
		finish();
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_incoming);

        sessionKey = getIntent().getStringExtra("chat_session_key");
		logger.debug("onCreate");

		callTypeText = findViewById(R.id.call_type);
		callNameText = findViewById(R.id.call_name);

        serviceListener.bind(this);

        /*
         * 来电计时timer，每秒触发一次
         */
        timer = new Timer();
        timer.schedule(new IncomingTimeoutTask(this), 0L, 1000L);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
        // Unlike the flow for the first intent, the previous call is not rejected here; only the
        // session key changes. The view is redrawn only when the service is already set.
        sessionKey = getIntent().getStringExtra("chat_session_key");
        if (pttService!= null) initView();
	}

	@Override
	public void onDestroy() {
		logger.debug("onDestroy");

		if (callManager != null) {
			callManager.stopRing();
		}
		// The timer is created in onCreate, so it always exists here, while callManager exists
		// only after initView has run.
		timer.cancel();
        serviceListener.disconnect(this);
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@SuppressWarnings("unused")
	public void onEventMainThread(CallEvent event) {
		logger.info("onEventMainThread event " + event.getType());

        // Events without a call, or for another call id, are ignored, which includes every event
        // while sessionKey is null. CALL_ACCEPT and CALL_REJECT fall through to default here.
        if(event.getCall() == null) return;

        if(!event.getCall().getCallId().equals(sessionKey)) return;

        switch (event.getType()) {
            case CALL_ESTABLISH:
                showToastById(R.string.toast_chat_establish);
                finish();
                break;
            case CALL_CLOSED:
            case CALL_REMOTE_CANCLE:
                //显示通话关闭提示
                showToastById(R.string.toast_chat_closed);
                finish();
                break;
            default:
                break;
        }
			
	}
}
