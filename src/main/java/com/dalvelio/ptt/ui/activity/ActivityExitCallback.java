/*
 * ExitCallback that DetailPortraitCloseRunnable hands to the zoomable image view; onFinish closes
 * the owner's activity, if one is set.
 */
package com.dalvelio.ptt.ui.activity;

import com.dalvelio.ptt.R;

class ActivityExitCallback implements ExitCallback {
    final DetailPortraitCloseRunnable owner;

    ActivityExitCallback(DetailPortraitCloseRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onFinish() {
        if (owner.activity != null) {
            owner.activity.finish();
            // Called right after finish so that these two animations replace the default closing
            // transition.
            owner.activity.overridePendingTransition(R.anim.tt_stay,
                    R.anim.tt_image_exit);
        }
    }
}
