/*
 * Opens the image grid for the tapped album, passing its image list, its name and the chat session
 * key, and waits for a result under request code 1.
 */
package com.dalvelio.ptt.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dalvelio.ptt.ui.adapter.album.AlbumItem;

import java.io.Serializable;

class PickPhotoItemClickListener implements AdapterView.OnItemClickListener {
    final PickPhotoActivity activity;

    PickPhotoItemClickListener(PickPhotoActivity pickPhotoActivity) {
        this.activity = pickPhotoActivity;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long id) {
        Intent intent = new Intent(this.activity, ImageGridActivity.class);
        // The album's image list is cast to Serializable, so its runtime type has to be
        // serializable or the cast throws.
        intent.putExtra("imagelist", (Serializable) ((AlbumItem) this.activity.albumList.get(i)).images);
        intent.putExtra("name", ((AlbumItem) this.activity.albumList.get(i)).name);
        intent.putExtra("chat_session_key", this.activity.chatSessionKey);
        this.activity.startActivityForResult(intent, 1);
    }
}
