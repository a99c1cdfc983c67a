package com.dalvelio.ptt.ui.adapter.album;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Receives a picture BitmapCache loaded for a view; args[0] is the picture's path.
 */
public interface ImageCallback {
	
	public void onImageLoaded(ImageView v, Bitmap bmp, Object... args);
}
