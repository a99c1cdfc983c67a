package com.dalvelio.ptt.ui.widget.message;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dalvelio.ptt.R;

/**
 * The menu of a chat message, shown under the message: copy for text, resend when the caller
 * offers it.
 */
public class MessageMenu extends PopupWindow implements View.OnClickListener {

    /** menu kind of a text message; the others are 2 image, 3 audio, 5 emoji */
    private static final int KIND_TEXT = 1;

    private final View copyView;
    private final View resendView;
    private MessageMenuCallback callback;

    private MessageMenu(View content) {
        super(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(content.getResources().getColor(R.color.bgcor5)));
        copyView = content.findViewById(R.id.txt_menu_copy);
        resendView = content.findViewById(R.id.txt_menu_resend);
        copyView.setOnClickListener(this);
        resendView.setOnClickListener(this);
    }

    public static MessageMenu create(Context context, ViewGroup parent) {
        return new MessageMenu(LayoutInflater.from(context).inflate(R.layout.popwin_message_menu, parent, false));
    }

    public void setCallback(MessageMenuCallback callback) {
        this.callback = callback;
    }

    /**
     * Nothing shows when the kind has no copy and resend is not offered.
     */
    public void show(View anchor, int kind, boolean resend, boolean isMine) {
        copyView.setVisibility(kind == KIND_TEXT ? View.VISIBLE : View.GONE);
        resendView.setVisibility(resend ? View.VISIBLE : View.GONE);
        if (kind == KIND_TEXT || resend) {
            showAsDropDown(anchor, 0, 0, isMine ? Gravity.RIGHT : Gravity.LEFT);
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (callback == null) {
            return;
        }
        if (v == copyView) {
            callback.copyMessage();
        } else {
            callback.resendMessage();
        }
    }
}
