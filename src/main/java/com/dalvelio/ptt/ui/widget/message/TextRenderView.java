/*
 * Renders a text message as a single TextView in the content frame, under the shared avatar, name
 * and failed label.
 */
package com.dalvelio.ptt.ui.widget.message;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvelio.ptt.R;
import com.dalvelio.ptt.db.entity.DepartEntity;
import com.dalvelio.ptt.db.entity.MessageEntity;

/**
 * A text message row; the text is the message's content field.
 */
public class TextRenderView extends MessageRenderView {

    private final TextView contentView;

    private TextRenderView(Context context, boolean isMine) {
        super(context, isMine);
        contentView = new TextView(context);
        // Caps the width at 220 dp (440 px at density 2.0) so longer text wraps onto more lines.
        contentView.setMaxWidth((int) (220 * getResources().getDisplayMetrics().density));
        contentView.setTextColor(getResources().getColor(R.color.text_primary));
        // The size is in sp by default, so it follows the user's font scale.
        contentView.setTextSize(16);
        contentLayout.addView(contentView);
    }

    public static TextRenderView create(Context context, ViewGroup parent, boolean isMine) {
        return new TextRenderView(context, isMine);
    }

    public TextView getMessageContent() {
        return contentView;
    }

    public void render(MessageEntity msg, DepartEntity dept, Context context) {
        renderSender(msg, dept);
        // The content string is shown as is, after renderSender has filled in the sender.
        contentView.setText(msg.getContent());
    }
}
