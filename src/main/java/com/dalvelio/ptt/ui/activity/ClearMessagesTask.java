/*
 * Background worker that empties one call's message history in batches. Each pass loads up to 100
 * messages for the activity's call, deletes the local file of every message that has a path, then
 * deletes the records. It loops until a load comes back null or empty.
 */
package com.dalvelio.ptt.ui.activity;

import java.io.File;
import java.util.List;

import com.dalvelio.ptt.db.entity.MessageEntity;
import com.dalvelio.ptt.ui.clear.UiEvent;
import com.dalvelio.ptt.util.FileUtils;

class ClearMessagesTask implements Runnable {
    final ClearMessageConfirmListener owner;

    ClearMessagesTask(ClearMessageConfirmListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // delete the call's messages in batches of 100 until none are left or the dialog is cancelled
        while (owner.cancelled == false) {
            List<MessageEntity> messageList = owner.owner.activity.pttService.getPttManager()
                    .loadHistoryMessages
                            (owner.owner.activity.call.getCallId(), System
                                    .currentTimeMillis(), 100);
            // Only a null or empty load posts CLEAR_FINISHED; a cancel ends the loop without
            // posting anything here.
            if (messageList != null && messageList.size() > 0) {
                try {
                    // A failing file delete is logged and skips the rest of this batch's files,
                    // but the batch's records are still deleted.
                    for (MessageEntity msg : messageList) {
                        if (msg.getLocalPath() != null) {
                            FileUtils.deleteFile(new File(msg.getLocalPath()));
                        }
                    }
                } catch (Exception e) {
                    owner.owner.activity.logger.error(e.getMessage());
                }
                owner.owner.activity.pttService.getPttManager().deleteMessages(messageList);
                continue;
            } else {
                owner.owner.activity.postEvent(UiEvent.CLEAR_FINISHED);
                break;
            }
        }
    }
}
