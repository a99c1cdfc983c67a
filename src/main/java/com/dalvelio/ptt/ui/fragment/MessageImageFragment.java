/*
 * Shows one message image full-screen. The image loads asynchronously into a placeholder view, and
 * the decoded bitmap then moves into a second gesture view. setMessage must come before the view
 * is created, because loading reads the message immediately; otherwise the load fails silently.
 * Taps on either image view are forwarded to the enclosing frame, which closes the activity.
 */
package com.dalvelio.ptt.ui.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.polites.android.GestureImageView;
import com.dalvelio.ptt.R;
import com.dalvelio.ptt.db.entity.MessageEntity;
import com.dalvelio.ptt.pttservice.service.PttService;
import com.dalvelio.ptt.util.ContextHolder;
import com.dalvelio.ptt.util.FileUtils;

public class MessageImageFragment extends Fragment
{

	private View rootView = null;

	protected GestureImageView thumbnailView;

	protected GestureImageView fullImageView;

	/**
	 * Package-visible so the image click listeners can trigger the frame's close handler.
	 */
	FrameLayout frameLayout = null;
	
	private MessageEntity message = null;

	private PttService pttService = null;

	private ProgressBar progressBar = null;

	/**
	 * Empty constructor as per the Fragment documentation
	 */
	public MessageImageFragment()
	{
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		try
		{
			// A view kept from an earlier creation is detached from its old parent before a new
			// one is inflated.
			if (null != rootView && null != rootView.getParent())
			{
				((ViewGroup) rootView.getParent()).removeView(rootView);
			}
			rootView = inflater.inflate(R.layout.fragment_message_image, null);
			initViews(rootView);
			loadImage();
			return rootView;
		}
		catch (Exception e)
		{
		}
		return null;
	}

	private void loadImage()
	{
		try
		{
			String url = message.getFileUrl();
			if(!TextUtils.isEmpty(message.getLocalPath()) && FileUtils.isFileExist(message.getLocalPath()))
			{
				url = "file://"+message.getLocalPath();
			}

			// Memory caching is off and disk caching is on. RGB_565 with in-sample scaling keeps
			// the bitmap small. The listener routes success and failure back to showImage.
			ContextHolder.getImageLoader().displayImage(url, thumbnailView, new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true).showImageOnLoading(R.drawable.tt_message_image_default)
			        .showImageOnFail(R.drawable.tt_message_image_error).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).showImageOnFail(R.drawable.tt_message_image_error)
					.resetViewBeforeLoading(true).build(),
			        new MessageImageLoadListener(this));
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Called by the load listener with the bitmap, or with null on failure. A null bitmap only
	 * hides the spinner, which leaves the loader's error drawable in the thumbnail view.
	 */
	final void showImage(Bitmap bmp, boolean stopAnimation)
	{
		try
		{
			if (isAdded())
			{
				if (stopAnimation)
				{
					progressBar.setVisibility(View.GONE);
				}
				if (bmp != null)
				{
					thumbnailView.setVisibility(View.GONE);
					fullImageView.setVisibility(View.VISIBLE);
					fullImageView.setImageBitmap(bmp);
					fullImageView.setClickable(true);
					// Taps on the full image close the viewer, the same as taps on the frame.
					fullImageView.setOnClickListener(new NewImageClickListener(this));
				}
			}
		}
		catch (Exception e)
		{
		}
	}

	private void initViews(View rootView)
	{
		try
		{

			thumbnailView = (GestureImageView) rootView.findViewById(R.id.image);
			fullImageView = (GestureImageView) rootView.findViewById(R.id.new_image);
			frameLayout = (FrameLayout) rootView.findViewById(R.id.layout);
			progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);

			// Starting state: the spinner and placeholder are visible, and the full image stays
			// hidden until showImage swaps them.
			progressBar.setVisibility(View.VISIBLE);
			thumbnailView.setVisibility(View.VISIBLE);
			fullImageView.setVisibility(View.GONE);

			thumbnailView.setClickable(true);
			thumbnailView.setOnClickListener(new ThumbnailClickListener(this));
			frameLayout.setOnClickListener(new FrameCloseClickListener(this));
		}
		catch (Exception e)
		{
		}
	}

	public void setMessage(MessageEntity message)
	{
		this.message = message;
	}

	public void setPttService(PttService pttService)
	{
		this.pttService = pttService;
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}
}
