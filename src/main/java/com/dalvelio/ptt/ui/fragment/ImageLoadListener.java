package com.dalvelio.ptt.ui.fragment;

import android.graphics.Bitmap;
import android.view.View;

class ImageLoadListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener
{
	final MessageImageFragment fragment;

	ImageLoadListener(MessageImageFragment fragment)
	{
		this.fragment = fragment;
	}

	/**
	 * Start and cancel callbacks are left empty.
	 */
	@Override
	public void onLoadingStarted(String imageUri, View view)
	{
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
	{
		fragment.showImage(loadedImage, true);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason)
	{
		// Failure also stops the spinner; the null bitmap keeps the thumbnail visible.
		fragment.showImage(null, true);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view)
	{
	}
}
