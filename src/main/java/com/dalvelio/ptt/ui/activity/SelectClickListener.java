package com.dalvelio.ptt.ui.activity;

import android.view.View;

import com.dalvelio.ptt.R;

/**
 * Organisation row of ChatMemberSelectActivity: opens the department tree once the directory has
 * synced.
 */
class SelectClickListener implements View.OnClickListener {
    final ChatMemberSelectActivity activity;

    SelectClickListener(ChatMemberSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.pttService.getGroupManager().isDepartSyncReady()) {
            activity.showToastById(R.string.taost_org_not_sync);
        } else {
            activity.loadGroupMembers();
        }
    }
}
