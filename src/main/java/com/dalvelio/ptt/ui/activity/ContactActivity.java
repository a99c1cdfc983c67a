/*
 * Shows one contact's details and starts actions from them: dialing, email, SMS and a one-to-one
 * talk call. onCreate reads key_peerid, finishes when it is empty, binds the service connector and
 * inflates the detail layout into the base root view. Once pttService is set, initView fills the
 * views, resolving the contact by treating peerId as a phone number. Every action reads the
 * contact field. The click listeners are attached only inside initView, and the talk key handler
 * checks that the contact is loaded, so no action runs before initView.
 */
package com.dalvelio.ptt.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dalvelio.ptt.R;
import com.dalvelio.ptt.db.entity.CallEntity;
import com.dalvelio.ptt.db.entity.DepartEntity;
import com.dalvelio.ptt.db.entity.RecordEntity;
import com.dalvelio.ptt.pttservice.service.PttService;
import com.dalvelio.ptt.pttservice.util.PttServiceConnector;
import com.dalvelio.ptt.ui.base.BaseActivity;
import com.dalvelio.ptt.util.AppUtils;
import com.dalvelio.ptt.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录界面
 * 关联布局文件activity_contact_detail
 */
public class ContactActivity extends BaseActivity {

    Logger logger = Logger.getLogger(ContactActivity.class);

    PttServiceConnector serviceListener = new ContactServiceCallback(this);
    PttService pttService;

    /** 用户头像*/
    RoundedImageView avatar;
    /** 用户简称*/
    private TextView shortNameText;
    /** 收藏按钮*/
    private ImageView collectButton;
    /** 用户名*/
    private TextView nameText;
    /** 所属行业*/
    private TextView departText;
    /** 电话布局*/
    private RelativeLayout phoneLayout;
    /** 电话*/
    private TextView phoneText;
    /** 短号码布局*/
    private RelativeLayout shortPhoneLayout;
    /** 短号码*/
    private TextView shortPhoneText;
    /** 邮箱布局*/
    private RelativeLayout emailLayout;
    /** 邮箱*/
    private TextView emailText;
    /** 发送短信布局*/
    private RelativeLayout sendSmsLayout;
    /** 单聊布局*/
    private RelativeLayout makeChatLayout;

    /** 当前用户ID*/
    private String peerId;
    /** 当前联系人*/
    DepartEntity contact;

    /**
     * initView() 初始化标题栏、隐藏收藏按钮、设置不同布局点击事件
     */
    final void initView() {

        // getUserByPhone is queried with peerId, so key_peerid must carry the contact's phone
        // number. When there is no match, the screen logs an error and closes.
        contact = pttService.getGroupManager().getUserByPhone(peerId);
        if(contact == null) {
            logger.error("initView getContact failed,currentUserId:%s", peerId);
            finish();
            return;
        }

        setTitleText(contact.getContactName());
        // The avatar resource is chosen from the hashCode of the name, and getShortName(name, 2)
        // produces the short label shown beside it.
        avatar.setImageResource(AppUtils.getAvatarResId(contact.getContactName().hashCode()));
        shortNameText.setText(AppUtils.getShortName(contact.getContactName(), 2));

        collectButton.setVisibility(View.GONE);

        nameText.setText(contact.getContactName());
        // getDepartId() is used as the department id. When no department is found, the label keeps
        // its layout text.
        RecordEntity depart = pttService.getGroupManager().getDepart(contact.getDepartId());
        if(depart != null) {
            departText.setText(depart.getName());
        }

        // Each row shows one contact field, and its click uses that same field: phone uses
        // getPhone(), short phone uses getShortName(), email uses getEmail().
        phoneLayout.setOnClickListener(phoneClickListener);
        phoneText.setText(contact.getPhone());

        shortPhoneLayout.setOnClickListener(shortPhoneClickListener);
        shortPhoneText.setText(contact.getShortName());

        emailLayout.setOnClickListener(emailClickListener);
        emailText.setText(contact.getEmail());

        sendSmsLayout.setOnClickListener(sendSmsClickListener);
        makeChatLayout.setOnClickListener(makeChatClickListener);

    }

    /**
     * 点击号码跳转到拨号界面
     */
    private View.OnClickListener phoneClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            logger.debug("makeCall v" + contact.getPhone());
            // ACTION_DIAL opens the dialer with the number filled in but does not place the call;
            // the user still has to press call.
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contact.getPhone())));
        }
    };

    /**
     * 点击短号码跳转到拨号界面
     */
    private View.OnClickListener shortPhoneClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            logger.debug("makeCall v" + contact.getShortName());
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contact.getShortName())));
        }
    };

    /**
     * 点击邮件图标跳转到邮件界面
     */
    private View.OnClickListener emailClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // An empty email shows a toast instead of opening a chooser with a blank address.
            if(TextUtils.isEmpty(contact.getEmail())) {
                showToastById(R.string.toast_email_null);
                return;
            }
            try {
                // Uri.fromParts builds a mailto URI with the address encoded. The chooser lets the
                // user pick an email app, and the empty subject and body extras leave both fields
                // blank.
                Intent intent = new Intent(Intent.ACTION_SENDTO,  Uri.fromParts("mailto", contact.getEmail(), null));
                intent.putExtra(Intent.EXTRA_SUBJECT, "");
                intent.putExtra(Intent.EXTRA_TEXT, "");
                startActivity(Intent.createChooser(intent, "发邮件"));
            } catch(Exception e) {
                e.printStackTrace();
            }
            catch(java.lang.Error e) {
                logger.info("Icon not found %s", e.toString());
            }
        }
    };

    /**
     * 点击短信icon跳转到短信界面
     */
    private View.OnClickListener sendSmsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // An empty phone number shows a toast instead of opening a messaging app with no
            // recipient.
            if(TextUtils.isEmpty(contact.getPhone())) {
                showToastById(R.string.toast_sms_null);
                return;
            }

            try {
                // An smsto URI with the phone number opens a messaging app addressed to that
                // number, and the sms_body extra starts the message empty.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("smsto:" + contact.getPhone()));
                intent.putExtra("sms_body", "");
                startActivity(intent);
            } catch(Exception e) {
                e.printStackTrace();
            }
            catch(java.lang.Error e) {
                logger.info("Icon not found %s", e.toString());
            }

        }
    };

    /**
     * 点击单聊按钮发起呼叫
     */
    private View.OnClickListener makeChatClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // makeCall returns a chat id, which is negative on failure. A non-negative id is
            // resolved to its CallEntity, and that entity's callId opens the chat. A failure at
            // either step shows the same toast.
            List<DepartEntity> attchedContactList = new ArrayList<>();
            attchedContactList.add(contact);
            int chatId = pttService.getPttManager().makeCall(3, null, attchedContactList);
            if(chatId < 0) {
                showToastById(R.string.toast_make_1_1_fail);
            } else {
                CallEntity call = pttService.getPttManager().getCallByChatId(chatId);
                if(call == null) {
                    showToastById(R.string.toast_make_1_1_fail);
                } else {
                    AppUtils.openChat(ContactActivity.this, call.getCallId());
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getRootView());

        // Checked before binding, so an empty id closes the screen without connecting to the
        // service.
        peerId = getIntent().getStringExtra("key_peerid");
        if (TextUtils.isEmpty(peerId)) {
            logger.error("onCreate user id is null");
            finish();
            return;
        }

        serviceListener.bind(this);

        // inflate with a non-null root attaches the layout to that root and returns the root.
        // rootView is therefore the base root view, and the lookups below search the whole
        // content.
        ViewGroup rootView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.activity_contact_detail, getRootView());
        avatar = rootView.findViewById(R.id.img_contact);
        shortNameText = rootView.findViewById(R.id.txt_contact_short_name);
        collectButton = rootView.findViewById(R.id.btn_contact_collect);
        nameText = rootView.findViewById(R.id.txt_contact_name);
        departText = rootView.findViewById(R.id.txt_depart_name);
        phoneLayout = rootView.findViewById(R.id.layout_phone);
        phoneText = rootView.findViewById(R.id.txt_phone);
        shortPhoneLayout = rootView.findViewById(R.id.layout_short_phone);
        shortPhoneText = rootView.findViewById(R.id.txt_short_phone);
        emailLayout = rootView.findViewById(R.id.layout_email);
        emailText = rootView.findViewById(R.id.txt_email);
        sendSmsLayout = rootView.findViewById(R.id.layout_send_sms);
        makeChatLayout = rootView.findViewById(R.id.layout_make_chat);
    }

    /**
     * 拦截对讲按键发起单呼
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Key 251 is consumed for every action: true is returned even for down and repeat events,
        // so none of them reach super. The call starts only on the first ACTION_UP, the one with
        // repeat count 0.
        switch (event.getKeyCode()) {
            case 251:
                // Until the service is bound and the contact loaded, the key does nothing.
                if((KeyEvent.ACTION_UP == event.getAction()) && (0 == event.getRepeatCount()) && (contact != null)) {
                    List<DepartEntity> attchedContactList = new ArrayList<>();
                    attchedContactList.add(contact);
                    // Uses the same sequence as makeChatClickListener: get the chat id, resolve it
                    // to a CallEntity, then call openChat with its callId.
                    int chatId = pttService.getPttManager().makeCall(3, null, attchedContactList);
                    if(chatId < 0) {
                        showToastById(R.string.toast_make_1_1_fail);
                    } else {
                        CallEntity call = pttService.getPttManager().getCallByChatId(chatId);
                        if(call == null) {
                            showToastById(R.string.toast_make_1_1_fail);
                        } else {
                            AppUtils.openChat(this, call.getCallId());
                        }
                    }
                }
                break;
            default:
                // Every other key goes through the normal dispatch.
                return super.dispatchKeyEvent(event);
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        serviceListener.disconnect(this);
    }

}
