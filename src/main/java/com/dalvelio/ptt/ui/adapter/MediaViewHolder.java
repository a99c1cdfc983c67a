/*
 * Caches one media upload row's thumbnail, text and state views so MediaUploadAdapter can rebind
 * recycled rows without new lookups.
 */
package com.dalvelio.ptt.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class MediaViewHolder {
    final MediaUploadAdapter owner;
    public ImageView thumbView;
    public TextView descView;
    public TextView dateView;
    public TextView sizeView;
    public ImageView stateView;

    MediaViewHolder(MediaUploadAdapter adapter) {
        owner = adapter;
    }
}
