/*
 * Handles the delete row of the media menu dialog for one entry: closes the dialog, deletes the
 * record by its id through the media upload manager, then removes the entry from the adapter's
 * list and redraws.
 */
package com.dalvelio.ptt.ui.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.dalvelio.ptt.db.entity.MediaUploadEntity;

class DeleteItemClickListener implements View.OnClickListener {
    final MediaUploadAdapter adapter;
    final AlertDialog dialog;
    final MediaUploadEntity item;

    DeleteItemClickListener(MediaUploadAdapter adapter, AlertDialog dialog, MediaUploadEntity entity) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.item = entity;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // 删除记录
        adapter.pttService.getMediaUploadManager().deleteMediaRecord(item.getId());
        adapter.removeItem(item);
        adapter.notifyDataSetChanged();
    }
}
