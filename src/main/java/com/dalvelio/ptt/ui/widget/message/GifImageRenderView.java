/*
 * Renders a GIF message as a square, center-cropped image loaded from the message's fileUrl by the
 * shared image loader, beside the sender's avatar and name. A placeholder shows while loading and
 * an error picture on failure; no load outcome is reported back to any callback.
 */
package com.dalvelio.ptt.ui.widget.message;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalvelio.ptt.R;
import com.dalvelio.ptt.db.entity.DepartEntity;
import com.dalvelio.ptt.db.entity.MessageEntity;
import com.dalvelio.ptt.util.ContextHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * A GIF image message row: the still first frame of the GIF at the message's url; a tap opens it
 * animated.
 */
public class GifImageRenderView extends MessageRenderView {

    private final ImageView contentView;

    private GifImageRenderView(Context context, boolean isMine) {
        super(context, isMine);
        contentView = new ImageView(context);
        contentView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A 120 dp square, e.g. 240 px at density 2.0; CENTER_CROP fills it and trims the longer
        // side.
        int side = (int) (120 * getResources().getDisplayMetrics().density);
        contentLayout.addView(contentView, new FrameLayout.LayoutParams(side, side));
    }

    public static GifImageRenderView create(Context context, ViewGroup parent, boolean isMine) {
        return new GifImageRenderView(context, isMine);
    }

    public View getMessageContent() {
        return contentView;
    }

    public void render(MessageEntity msg, DepartEntity dept, Context context) {
        renderSender(msg, dept);
        // The remote url is used on every render, never a local file; memory and disk caching let
        // a redrawn row show it without a new download.
        ContextHolder.getImageLoader().displayImage(msg.getFileUrl(), contentView, new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.tt_message_image_default)
                .showImageOnFail(R.drawable.tt_message_image_error)
                .cacheInMemory(true).cacheOnDisk(true).build());
    }
}
