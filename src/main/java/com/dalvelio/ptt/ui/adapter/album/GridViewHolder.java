package com.dalvelio.ptt.ui.adapter.album;

import android.widget.ImageView;

/**
 * Views of one grid cell. It is stored as the cell's tag and reused when the view is recycled.
 */
class GridViewHolder {
	
	ImageView checkView;
	
	ImageView thumbnailView;
	
	final AlbumGridAdapter2 adapter;
	
	GridViewHolder(AlbumGridAdapter2 adapter) {
		this.adapter = adapter;
	}
}
