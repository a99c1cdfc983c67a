package com.dalvelio.ptt.ui.widget.message;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvelio.ptt.R;
import com.dalvelio.ptt.db.entity.DepartEntity;
import com.dalvelio.ptt.db.entity.MessageEntity;
import com.dalvelio.ptt.util.AppUtils;

/**
 * One message row: the sender's avatar and name, the message's own view in the content frame,
 * and the "send failed" label. Mine sit on the right without a name.
 */
abstract class MessageRenderView extends LinearLayout {

    final boolean isMine;
    final ViewGroup contentLayout;
    private final ImageView avatarView;
    private final TextView shortNameView;
    private final TextView nameView;
    private final TextView failedView;

    MessageRenderView(Context context, boolean isMine) {
        super(context);
        this.isMine = isMine;
        setOrientation(HORIZONTAL);
        setGravity(isMine ? Gravity.RIGHT : Gravity.LEFT);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        inflate(context, isMine ? R.layout.item_message_mine : R.layout.item_message_other, this);
        contentLayout = (ViewGroup) findViewById(R.id.layout_msg_content);
        avatarView = (ImageView) findViewById(R.id.img_msg_avatar);
        shortNameView = (TextView) findViewById(R.id.txt_msg_short_name);
        nameView = (TextView) findViewById(R.id.txt_msg_name);
        failedView = (TextView) findViewById(R.id.txt_msg_failed);
    }

    public TextView getMessageFailed() {
        return failedView;
    }

    /**
     * Sender by nickname, or by user id when the directory does not know him; read 2 on a
     * message is a failed send.
     */
    void renderSender(MessageEntity msg, DepartEntity dept) {
        String name = dept == null ? msg.getSender() : dept.getContactName();
        avatarView.setImageResource(AppUtils.getAvatarResId(name.hashCode()));
        shortNameView.setText(AppUtils.getShortName(name, 2));
        if (nameView != null) {
            nameView.setText(name);
        }
        failedView.setVisibility(msg.getRead() == 2 ? View.VISIBLE : View.GONE);
    }
}
