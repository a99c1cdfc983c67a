/*
 * Lists local media upload records and keeps the list current from upload events. onCreate only
 * installs the base root view and starts the service connection; initMediaList inflates the list
 * into that root, builds the adapter with the service and loads the existing records. Upload
 * events then add new records or update a record's status by id, and two handlers open the collect
 * screen with mediaType 0 or 1.
 */
package com.dalvelio.ptt.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dalvelio.ptt.R;
import com.dalvelio.ptt.pttservice.event.MediaUploadEvent;
import com.dalvelio.ptt.pttservice.service.PttService;
import com.dalvelio.ptt.pttservice.util.PttServiceConnector;
import com.dalvelio.ptt.ui.adapter.MediaUploadAdapter;
import com.dalvelio.ptt.ui.base.BaseActivity;
import com.dalvelio.ptt.util.Logger;

import de.greenrobot.event.EventBus;

public class MediaUploadActivity extends BaseActivity {

	Logger log = Logger.getLogger(MediaUploadActivity.class);
	private ListView mediaListView;
	private MediaUploadAdapter mediaAdapter;
	PttService pttService;
	PttServiceConnector serviceListener = new MediaUploadServiceCallback(this);

	final void initMediaList() {
		setTitleById(R.string.local_upload);
		// Inflating with getRootView() as parent attaches the list layout to the root set as
		// content in onCreate, and returns that root, so the list view is found inside it.
		ViewGroup v = (ViewGroup) LayoutInflater.from(this).inflate(
				R.layout.activity_media_upload, getRootView());
		mediaListView = v.findViewById(R.id.listview_media);
		mediaAdapter = new MediaUploadAdapter(this, pttService);
		mediaListView.setAdapter(mediaAdapter);
		// The adapter serves as the item click and long-click listener as well as the data source.
		mediaListView.setOnItemClickListener(mediaAdapter);
		mediaListView.setOnItemLongClickListener(mediaAdapter);
		// Reads pttService directly, so this must run only after the service reference is
		// assigned.
		mediaAdapter.setItems(pttService.getMediaUploadManager().listMediaRecords());
		mediaAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getRootView());
		serviceListener.bind(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		serviceListener.disconnect(this);
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	public void onEventMainThread(MediaUploadEvent eventType) {
		// CREATE appends the event's media, while FAIL and SUCCESS pass the media id and its
		// upload state as an int; the list is redrawn after every event, including ignored states.
		switch (eventType.getState()) {
		case MEDIA_UPLOAD_CREATE:
			mediaAdapter.addItem(eventType.getMedia());
			break;
		case MEDIA_UPLOAD_FAIL:
		case MEDIA_UPLOAD_SUCCESS:
			mediaAdapter.updateUploadStatus(eventType.getMedia().getId(), eventType
					.getMedia().getUploadState().intValue());
			break;
		default:
			break;
		}

		mediaAdapter.notifyDataSetChanged();
	}

	public void onUploadImage(View v) {
		Intent intent = new Intent(this, MediaUploadCollectActivity.class);
		// The collect screen receives mediaType 0 from onUploadImage and 1 from onUploadVideo.
		intent.putExtra("mediaType", 0);
		startActivity(intent);
	}

	public void onUploadVideo(View v) {
		Intent intent = new Intent(this, MediaUploadCollectActivity.class);
		intent.putExtra("mediaType", 1);
		startActivity(intent);
	}
}
