/*
 * Handles the delete-all row of the media menu dialog: closes the dialog, resets uploads through
 * the service's media upload manager, then empties the adapter's list and redraws it.
 */
package com.dalvelio.ptt.ui.adapter;

import android.app.AlertDialog;
import android.view.View;

class DeleteAllClickListener implements View.OnClickListener {
    final MediaUploadAdapter adapter;
    final AlertDialog dialog;

    DeleteAllClickListener(MediaUploadAdapter adapter, AlertDialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // 删除所有记录
        adapter.pttService.getMediaUploadManager().resetUploads();
        adapter.clearItems();
        adapter.notifyDataSetChanged();
    }
}
