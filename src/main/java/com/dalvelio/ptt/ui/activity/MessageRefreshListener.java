/*
 * Pull-to-refresh callbacks for the message list: pulling down schedules a history load on the
 * pulled view 200 ms later, and pulling up does nothing.
 */
package com.dalvelio.ptt.ui.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MessageRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
    final MessageActivity activity;

    MessageRefreshListener(MessageActivity messageActivity) {
        this.activity = messageActivity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase) {
        pullToRefreshBase.postDelayed(new MessageLoadHistoryRunnable(this, pullToRefreshBase), 200L);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase) {
    }
}
