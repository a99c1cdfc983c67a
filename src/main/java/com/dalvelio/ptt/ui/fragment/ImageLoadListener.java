package com.dalvelio.ptt.ui.fragment;

import android.graphics.Bitmap;
import android.view.View;

class ImageLoadListener extends com.c.a.b.f.d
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
	public void a(String imageUri, View view)
	{
	}

	@Override
	public void a(String imageUri, View view, Bitmap loadedImage)
	{
		fragment.showImage(loadedImage, true);
	}

	@Override
	public void a(String imageUri, View view, com.c.a.b.a.b failReason)
	{
		// Failure also stops the spinner; the null bitmap keeps the thumbnail visible.
		fragment.showImage(null, true);
	}

	@Override
	public void b(String imageUri, View view)
	{
	}
}
