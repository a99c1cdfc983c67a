/*
 * Builds a chat row for a voice message whose content area is a speaker icon and a label, and
 * turns taps on that area into play or stop calls on the service's PttAudioManager. render must
 * run before the row is tapped, since it stores the message whose localPath is played. The start
 * of playback is reported to the MessageStatusCallback as markAudioRead, and the player's stop as
 * onDismiss.
 */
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
import com.dalvelio.ptt.pttservice.manager.PlayerStopListener;
import com.dalvelio.ptt.pttservice.manager.PttAudioManager;
import com.dalvelio.ptt.pttservice.service.PttService;

/**
 * A voice message row. A tap plays the recording (the local file in localPath) through the
 * service's audio manager, or stops it when it is the one playing.
 */
public class AudioRenderView extends MessageRenderView {

    /** player kind of voice messages in PttAudioManager */
    private static final int PLAY_TYPE_MESSAGE = 0;

    private final LinearLayout messageLayout;
    private final PttService pttService;
    /**
     * Optional; it is read when playback starts and again when it stops, so a callback set after
     * playback began still gets the stop.
     */
    private MessageStatusCallback statusCallback;
    private MessageEntity message;

    /**
     * contentLayout comes from the superclass layout, so the icon row can only be added after
     * super returns; the constructor is private and only reached through create.
     */
    private AudioRenderView(Context context, boolean isMine, PttService pttService) {
        super(context, isMine);
        this.pttService = pttService;
        messageLayout = new LinearLayout(context);
        messageLayout.setGravity(Gravity.CENTER_VERTICAL);
        ImageView icon = new ImageView(context);
        icon.setImageResource(android.R.drawable.ic_lock_silent_mode_off);
        // The platform's icon is white: dark, it shows on both bubbles.
        icon.setColorFilter(getResources().getColor(R.color.text_primary));
        messageLayout.addView(icon);
        TextView label = new TextView(context);
        label.setText(R.string.label_voice);
        label.setTextColor(getResources().getColor(R.color.text_primary));
        messageLayout.addView(label);
        contentLayout.addView(messageLayout);
        // Only the icon and label row reacts to taps, not the avatar or the failed label.
        messageLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay();
            }
        });
    }

    public static AudioRenderView create(Context context, ViewGroup parent, boolean isMine, PttService pttService) {
        return new AudioRenderView(context, isMine, pttService);
    }

    public View getMessageLayout() {
        return messageLayout;
    }

    public void setBtnImageListener(MessageStatusCallback callback) {
        this.statusCallback = callback;
    }

    /**
     * For voice, read 2 means played, not a failed send: the failed label stays hidden.
     */
    public void render(MessageEntity msg, DepartEntity dept, Context context) {
        this.message = msg;
        renderSender(msg, dept);
        // Runs after renderSender, which shows this label when read is 2; in the other order the
        // label would stay visible on played voice messages.
        getMessageFailed().setVisibility(View.GONE);
    }

    private void togglePlay() {
        PttAudioManager audio = pttService.getAudioManager();
        String path = message.getLocalPath();
        // A tap on the recording already playing, matched by its path, stops it and returns
        // without marking it read again.
        if (path.equals(audio.getCurrentAudioPath())) {
            audio.stopPlay(PLAY_TYPE_MESSAGE);
            return;
        }
        // Any other tap starts this file; the listener passes the player's stop to whatever
        // callback is set at that moment.
        audio.startPlay(path, PLAY_TYPE_MESSAGE, new PlayerStopListener() {
            @Override
            public void onPlayerStopped() {
                if (statusCallback != null) {
                    statusCallback.onDismiss();
                }
            }
        });
        // The message is marked read as soon as playback is requested, not when it ends.
        if (statusCallback != null) {
            statusCallback.markAudioRead();
        }
    }
}
