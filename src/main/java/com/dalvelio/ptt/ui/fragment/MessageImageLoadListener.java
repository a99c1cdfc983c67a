/*
 * Relays the image loader's outcome to MessageImageFragment. A completed load passes the bitmap to
 * showImage, and a failure passes null so that only the spinner is hidden. Start and cancel are
 * ignored, so a cancelled load leaves the spinner running.
 */
package com.dalvelio.ptt.ui.fragment;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class MessageImageLoadListener extends SimpleImageLoadingListener
{
	final MessageImageFragment fragment;

	MessageImageLoadListener(MessageImageFragment fragment)
	{
		this.fragment = fragment;
	}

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
	public void onLoadingFailed(String imageUri, View view, FailReason failReason)
	{
		fragment.showImage(null, true);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view)
	{
	}
}
