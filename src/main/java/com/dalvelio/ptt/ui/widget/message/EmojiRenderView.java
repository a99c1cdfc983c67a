/*
 * Shows an emoji message as a fixed-size picture beside the sender's avatar and name; the
 * message's content text is looked up through EmojiManager to pick the drawable.
 */
package com.dalvelio.ptt.ui.widget.message;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalvelio.ptt.db.entity.DepartEntity;
import com.dalvelio.ptt.db.entity.MessageEntity;
import com.dalvelio.ptt.ui.helper.EmojiManager;

/**
 * An emoji message row: the bundled picture of the "[name]" text the message carries.
 */
public class EmojiRenderView extends MessageRenderView {

    private final ImageView contentView;

    private EmojiRenderView(Context context, boolean isMine) {
        super(context, isMine);
        contentView = new ImageView(context);
        // 64 dp in pixels, e.g. density 2.0 gives 128, cast down to whole pixels.
        int side = (int) (64 * getResources().getDisplayMetrics().density);
        contentLayout.addView(contentView, new FrameLayout.LayoutParams(side, side));
    }

    public static EmojiRenderView create(Context context, ViewGroup parent, boolean isMine) {
        return new EmojiRenderView(context, isMine);
    }

    public ImageView getMessageContent() {
        return contentView;
    }

    public void render(MessageEntity msg, DepartEntity dept, Context context) {
        renderSender(msg, dept);
        // renderSender runs first for avatar, name and failed label; the picture is then set from
        // the resource id EmojiManager gives for the whole content string.
        contentView.setImageResource(EmojiManager.getInstance(context).getResId(msg.getContent()));
    }
}
