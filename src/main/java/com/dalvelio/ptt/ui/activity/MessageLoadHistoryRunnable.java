/*
 * Loads older messages when the list is pulled down: up to 20 messages older than the first one
 * shown are fetched and prepended, then the list is repositioned and the pull-to-refresh indicator
 * is stopped.
 */
package com.dalvelio.ptt.ui.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.dalvelio.ptt.db.entity.MessageEntity;

import java.util.List;

class MessageLoadHistoryRunnable implements Runnable {
    final MessageRefreshListener listener;
    final PullToRefreshBase refreshView;

    MessageLoadHistoryRunnable(MessageRefreshListener messageRefreshListener, PullToRefreshBase pullToRefreshBase) {
        this.listener = messageRefreshListener;
        this.refreshView = pullToRefreshBase;
    }

    @Override
    public void run() {
        ListView listView = this.listener.activity.messageListView.getRefreshableView();
        int count = listView.getCount();
        MessageEntity oldestMessage = this.listener.activity.messageAdapter.findFirstMessage();
        if (oldestMessage != null) {
            List messages = this.listener.activity.pttService.getPttManager().loadHistoryMessages(this.listener.activity.chatSessionKey, oldestMessage.getCreated(), 20);
            if (messages.size() > 0) {
                this.listener.activity.messageAdapter.addHistory(messages);
            }
        }
        // keep the previously visible message in place after prepending
        listView.setSelection(listView.getCount() - count);
        this.refreshView.onRefreshComplete();
    }
}
