/*
 * OK handler of the clear-messages prompt: it empties the image loader's memory and disk caches,
 * starts ClearMessagesTask on a new thread, closes the prompt, and shows a progress dialog whose
 * cancel goes to ClearMessageCancelListener.
 */
package com.dalvelio.ptt.ui.activity;

import android.content.DialogInterface;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvelio.ptt.R;

class ClearMessageConfirmListener implements DialogInterface.OnClickListener {
    final ClearMessageClickListener owner;
    /**
     * Set by the cancel listener on the UI thread and read by the worker loop; volatile makes that
     * write visible to the worker.
     */
    volatile boolean cancelled;

    ClearMessageConfirmListener(ClearMessageClickListener owner) {
        this.owner = owner;
        cancelled = false;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
        new Thread(new ClearMessagesTask(this)).start();
        dialog.dismiss();
        owner.activity.showProgressDialog(R.string
                .dialog_clear_processing, new ClearMessageCancelListener
                (this));
    }
}
