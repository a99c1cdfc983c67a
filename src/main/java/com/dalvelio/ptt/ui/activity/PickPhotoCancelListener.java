package com.dalvelio.ptt.ui.activity;

import android.app.Activity;
import android.view.View;

import com.dalvelio.ptt.R;

class PickPhotoCancelListener implements View.OnClickListener {
    final PickPhotoActivity activity;

    PickPhotoCancelListener(PickPhotoActivity pickPhotoActivity) {
        this.activity = pickPhotoActivity;
    }

    @Override
    public void onClick(View view) {
        // Reports RESULT_OK with no intent data, so the caller gets no photo path.
        this.activity.setResult(Activity.RESULT_OK, null);
        this.activity.finish();
        // The exit animation is set right after finish so it applies to this close.
        this.activity.overridePendingTransition(R.anim.tt_stay, R.anim.tt_album_exit);
    }
}
