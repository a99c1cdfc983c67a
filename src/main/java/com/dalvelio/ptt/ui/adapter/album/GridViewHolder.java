/*
 * Caches a grid cell's thumbnail and check-mark views; getView stores it as the cell's tag so
 * recycled cells skip the findViewById lookups.
 */
package com.dalvelio.ptt.ui.adapter.album;

import android.widget.ImageView;

class GridViewHolder {
	
	ImageView checkView;
	
	ImageView thumbnailView;
	
	final ImageGridAdapter adapter;
	
	GridViewHolder(ImageGridAdapter adapter) {
		this.adapter = adapter;
	}
}
