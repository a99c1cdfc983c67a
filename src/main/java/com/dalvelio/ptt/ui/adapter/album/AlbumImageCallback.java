/*
 * Receives bitmaps loaded asynchronously for grid cells and shows each one only if the target
 * ImageView still carries the tag it was requested for, so recycled cells never show another
 * item's image.
 */
package com.dalvelio.ptt.ui.adapter.album;

import android.graphics.Bitmap;
import android.widget.ImageView;

class AlbumImageCallback implements ImageCallback {

	final ImageGridAdapter adapter;
	
	AlbumImageCallback(ImageGridAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onImageLoaded(ImageView v, Bitmap bmp, Object... args) {
		try {
			if (v == null || bmp == null) {
				adapter.logger.error("callback, bmp null");
				return;
			}
			String tag = (String) args[0];
			// bindView sets the view tag to item.getPath() before requesting the load, so a view
			// rebound to another item since then fails this match and the bitmap is dropped with
			// an error log.
			if(tag!=null && tag.equals(v.getTag())){
				v.setImageBitmap(bmp);
			}else{
				adapter.logger.error("callback, bmp not match");
			}
		} catch (Exception e) {
			adapter.logger.error(e.getMessage());
		}
	}

}
