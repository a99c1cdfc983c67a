/*
 * Drives push-to-talk from the burst button. Pressing requests the floor for the current call and
 * starts the press animation; releasing or cancelling releases the floor, resets the label and
 * stops the burst timer. It returns true for every touch, so the view gets no further touch
 * handling.
 */
package com.dalvelio.ptt.ui.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dalvelio.ptt.R;

class MessageBurstTouchListener implements View.OnTouchListener {
    final MessageActivity activity;

    MessageBurstTouchListener(MessageActivity messageActivity) {
        this.activity = messageActivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (view.getId() == R.id.layout_burst) {
            Animation loadAnimation;
            // Without a bound service only an error is logged, and the touch is still consumed.
            if (this.activity.pttService == null) {
                this.activity.logger.error("btnBurstSendOnTouchListener pttService is null");
            } else if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                // press: ask for the floor; status 4 means the call is established
                this.activity.pttService.getPttManager().requestBurst(this.activity.chatEntity.getCallId());
                if (this.activity.chatEntity.getStatus() != 4) {
                    this.activity.showToastById(R.string.toast_chat_not_establish);
                } else {
                    loadAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.scale_action);
                    this.activity.burstSendButton.startAnimation(loadAnimation);
                    this.activity.burstStateText.setText(R.string.burst_state_requesting);
                }
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                // release or cancel: give the floor back
                this.activity.burstSendButton.clearAnimation();
                this.activity.burstStateText.setText(R.string.tip_for_voice_forward);
                this.activity.pttService.getPttManager().releaseBurst(this.activity.chatEntity.getCallId());
                this.activity.stopBurstTimer();
            }
        }
        return true;
    }
}
