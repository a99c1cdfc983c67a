/*
 * Runnable that, when it runs, installs an ActivityExitCallback on the zoomable image view so that
 * the view can later close the activity held here.
 */
package com.dalvelio.ptt.ui.activity;

import com.dalvelio.ptt.ui.widget.ZoomableImageView;

class DetailPortraitCloseRunnable implements Runnable {
    final DetailPortraitActivity activity;
    final ZoomableImageView view;

    DetailPortraitCloseRunnable(DetailPortraitActivity activity, ZoomableImageView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void run() {
        view.setFinishActivity(new ActivityExitCallback(this));
    }
}
