/*
 * Shows one group call's details: name, member count and grid, an attach switch, a clear record
 * button, and a close button whose look depends on the call status. onCreate reads
 * chat_session_key, finishes when it is empty, binds the service connector and finds the views.
 * initView then fills them from call, which must be set by then, and attaches the listeners, so
 * user actions are wired only after the data is shown. CallEvents for this call reload it and may
 * close the screen, and UiEvents end the clearing dialog.
 */
package com.dalvelio.ptt.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.dalvelio.ptt.R;
import com.dalvelio.ptt.db.entity.CallEntity;
import com.dalvelio.ptt.pttservice.event.CallEvent;
import com.dalvelio.ptt.pttservice.service.PttService;
import com.dalvelio.ptt.pttservice.util.PttServiceConnector;
import com.dalvelio.ptt.ui.adapter.MemberGridAdapter;
import com.dalvelio.ptt.ui.base.BaseActivity;
import com.dalvelio.ptt.ui.clear.UiEvent;
import com.dalvelio.ptt.util.Logger;

import de.greenrobot.event.EventBus;

/**
 * 群组管理界面
 * 此activity为群组管理界面，可查看群组成员、修改群组attach状态、清空聊天记录、关闭群组
 * 关联布局文件activity_group_chat_detail
 */
public class GroupManagermentActivity extends BaseActivity {

    String sessionKey;

    Logger logger = Logger.getLogger(GroupManagermentActivity.class);

    PttServiceConnector serviceListener = new GroupManagementServiceCallback(this);
    PttService pttService;

    /** 群组详情对象*/
    CallEntity call;
    /** 成员数目*/
    private TextView memberCountText;
    /** 成员列表*/
    private GridView memberGrid;
    /** 成员列表adapter*/
    private MemberGridAdapter memberAdapter;
    /** 群组名*/
    private TextView chatNameText;
    /** attach布局*/
    private RelativeLayout attachLayout;
    /** attach状态switch按钮*/
    private Switch attachSwitch;
    /** 清除记录按钮*/
    private TextView clearRecordButton;
    /** 关闭群组按钮*/
    private Button closeChatButton;

    /**
     * initView()初始化界面，根据群组信息设置界面UI显示
     */
    /*package*/final void initView() {

        setTitleText(call.getName());
        // 1to1、adhoc呼叫时，attach开关无效
        if(call.getCallType() == 3 || call.getCallType() == 2) {
            attachLayout.setVisibility(View.GONE);
        }

        // The member count shown is getMemberCount(), not the size of the member list.
        memberCountText.setText(String.valueOf(call.getMemberCount()));
        //获取群组成员数据并设置到adapter
        memberAdapter.setMembers(pttService.getPttManager().getCallMembers(call.getCallId()));

        chatNameText.setText(call.getName());
        attachSwitch.setChecked(call.isAttached());
        // Status 4 is the only value that gives the red, focusable close button; every other
        // status shows it grey and not focusable. The click listener is attached in both cases.
        if(call.getStatus() != 4) {
            closeChatButton.setFocusable(false);
            closeChatButton.setBackgroundResource(R.drawable.btn_grey);
        } else {
            closeChatButton.setFocusable(true);
            closeChatButton.setBackgroundResource(R.drawable.btn_red);
        }

        // Listeners are set after setChecked, so setting the switch's initial state does not fire
        // attachCheckedListener.
        attachSwitch.setOnCheckedChangeListener(attachCheckedListener);
        clearRecordButton.setOnClickListener(clearRecordClickListener);
        closeChatButton.setOnClickListener(closeChatClickListener);
    }

    /**
     * 监听群组attach按钮状态改变
     */
    private CompoundButton.OnCheckedChangeListener attachCheckedListener = new MarkChatCheckedListener(this);
    /**
     * 监听清空记录按钮点击事件
     */
    private View.OnClickListener clearRecordClickListener = new ClearMessageClickListener(this);

    /**
     * 监听关闭群组按钮点击事件
     */
    private View.OnClickListener closeChatClickListener = new CloseChatClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getRootView());

        sessionKey = getIntent().getStringExtra("chat_session_key");
        if (TextUtils.isEmpty(sessionKey)) {
            logger.error("onCreate session key is null");
            finish();
            return;
        }

        serviceListener.bind(this);

        ViewGroup rootView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.activity_group_chat_detail, getRootView());
        memberCountText = rootView.findViewById(R.id.txt_member_num);
        memberGrid = rootView.findViewById(R.id.grideview_chat_member);
        memberAdapter = new MemberGridAdapter(this);
        memberGrid.setAdapter(memberAdapter);
        // These lookups go through the activity rather than rootView. Both search the same
        // content, because the layout was inflated into the root view.
        chatNameText = findViewById(R.id.txt_chat_name);
        attachLayout = findViewById(R.id.layout_attach);
        attachSwitch = findViewById(R.id.switch_attach);
        clearRecordButton = findViewById(R.id.btn_clear_record);
        closeChatButton = findViewById(R.id.btn_chat_close);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        serviceListener.disconnect(this);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(CallEvent event) {
        logger.debug("onEventMainThread " + event.getType());

        // Events without a call, or for another call id, are ignored. The call field must already
        // be set, because its id is compared here.
        if(event.getCall() == null) {
            logger.debug("onEventMainThread callEntity is null");
            return;
        }

        if(!event.getCall().getCallId().equals(call.getCallId())) {
            logger.debug("onEventMainThread event callId: %s not cur callId; %s", event.getCall().getCallId(), call.getCallId());
            return;
        }

        // The call is reloaded by passing its callId to getCallBySessionKey. If it no longer
        // exists, the screen shows the closed toast and finishes, whatever the event type.
        call = pttService.getPttManager().getCallBySessionKey(call.getCallId());
        if(call == null) {
            showToastById(R.string.toast_chat_closed);
            finish();
            return;
        }

        switch (event.getType()) {
            case CALL_CLOSED:
            case CALL_REMOTE_CANCLE:
                // Only one-to-one and adhoc calls, types 3 and 2, close the screen on close or
                // remote cancel. Other call types keep the screen open.
                if(call.getCallType() == 3 || call.getCallType() == 2) {
                    finish();
                }
                break;
            default:
                break;
        }

    }

    @SuppressWarnings("unused")
    public void onEventMainThread(UiEvent event) {
        switch (event) {
            // CLEAR_FINISHED shows a toast and then dismisses the dialog, while CLEAR_INTERRUPT
            // only dismisses the dialog.
            case CLEAR_FINISHED:
                showToastById(R.string.toast_thumb_remove_finish);
                dismissDialog();
                break;
            case CLEAR_INTERRUPT:
                dismissDialog();
                break;
            default:
                break;
        }
    }


}
