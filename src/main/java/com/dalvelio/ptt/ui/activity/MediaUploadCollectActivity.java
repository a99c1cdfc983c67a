/*
 * Lets the user take or pick a picture or video, add a description and location, and hand it to
 * the PTT service's media upload manager, or reopen an existing record by id to retry it. onCreate
 * reads the mediaId and mediaType extras, builds the views for that type and binds the service
 * connector; the loaders and doUpload read the pttService field it supplies. Camera and picker
 * results come back through onActivityResult under request codes 33923 to 33927, and each of them
 * updates the shared filePath. Uploading runs onUpload, then startUpload, then doUpload, with a
 * confirm dialog possible before each step; a cancelable progress dialog stays up until an
 * EventBus MediaUploadEvent for the same mediaId arrives.
 */
package com.dalvelio.ptt.ui.activity;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.dalvelio.ptt.R;
import com.dalvelio.ptt.db.entity.MediaUploadEntity;
import com.dalvelio.ptt.pttservice.event.MediaUploadEvent;
import com.dalvelio.ptt.pttservice.service.PttService;
import com.dalvelio.ptt.pttservice.util.GpsController;
import com.dalvelio.ptt.pttservice.util.PttServiceConnector;
import com.dalvelio.ptt.ui.base.BaseActivity;
import com.dalvelio.ptt.util.CryptoUtil;
import com.dalvelio.ptt.util.FileUtils;
import com.dalvelio.ptt.util.Logger;
import com.dalvelio.ptt.util.ScreenUtil;

import de.greenrobot.event.EventBus;

import java.io.File;

public class MediaUploadCollectActivity extends BaseActivity {
	Logger logger = Logger.getLogger(MediaUploadCollectActivity.class);
	
	private ImageView imageView = null;
	private LinearLayout videoContainer = null;
	private VideoView videoView = null;
	private Button shootButton = null;
	private Button localButton = null;
	private Button uploadButton = null;
	private EditText descEdit = null;
	private EditText longitudeEdit = null;
	private EditText latitudeEdit = null;
	/**
	 * Path of the current local media file: onShoot sets it before the camera starts, and picker
	 * or preview results replace it; an empty value means nothing has been chosen, which doUpload
	 * rejects for a new upload.
	 */
	private String filePath = "";
	
	/**
	 * -1 means there is no stored record; any other id makes the button read retry and lets
	 * refreshMedia load that record, and doUpload overwrites it with the created record's id so
	 * upload events can be matched.
	 */
	long mediaId = -1;
	/**
	 * Any value other than 0 or 1 leaves the views as inflated and makes onLocal and onShoot do
	 * nothing.
	 */
	private int mediaType = 0;//0:picture 1:video
	
	PttService pttService;
	PttServiceConnector serviceListener = new MediaCollectServiceCallback(this);
	
	/**
	 * Fills the screen from the stored record only if its file still exists, scaling the bitmap to
	 * screen width minus 16dp by 240dp, and hides both source buttons so the file can't be
	 * replaced; any exception, a null record included, is only logged.
	 */
	private void loadImageMedia(long mediaId)
	{
		try {
			MediaUploadEntity uploadEntity = pttService.getMediaUploadManager().getMediaRecord(mediaId);
			if(FileUtils.isFileExist(uploadEntity.getPath())){
				descEdit.setText(uploadEntity.getDescription());
				imageView.setImageBitmap(FileUtils.loadBitmap(uploadEntity.getPath(),ScreenUtil.getInstance(MediaUploadCollectActivity.this).getWidth()-ScreenUtil.getInstance(MediaUploadCollectActivity.this).dpToPx(16),ScreenUtil.getInstance(MediaUploadCollectActivity.this).dpToPx(240)));
				shootButton.setVisibility(View.GONE);
				localButton.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
	}
	
	private void loadVideoMedia(long mediaId)
	{
		try {
			MediaUploadEntity uploadEntity = pttService.getMediaUploadManager().getMediaRecord(mediaId);
			if(FileUtils.isFileExist(uploadEntity.getPath())){
				descEdit.setText(uploadEntity.getDescription());
				videoView.setMediaController(new MediaController(this));
				videoView.setVideoURI(Uri.parse(uploadEntity.getPath()));
				videoView.start();
				shootButton.setVisibility(View.GONE);
				localButton.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
	}
	

	/**
	 * A result carrying a data URI is resolved to a path; with no data, filePath keeps the path
	 * onShoot chose, since the camera wrote to that EXTRA_OUTPUT file. Videos play inline with no
	 * preview step.
	 */
	private void handleVideoResult(Intent data)
	{
		try {
		if (data != null) {
	        Uri videoUri = data.getData();
	        filePath = FileUtils.getPathFromUri(this, videoUri);
	    }
		
		if(!FileUtils.isFileExist(filePath)){
    		showToastById(R.string.toast_video_not_exist);
    		return;
    	}
		videoView.setMediaController(new MediaController(this));
		videoView.setVideoURI(Uri.parse(filePath));
		videoView.start();
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
	}

	/**
	 * Picked or captured photos are not shown directly: the path goes to PhotoPreviewActivity,
	 * whose confirmed result comes back under 33927.
	 */
	private void handlePickedImage(Intent result)
	{
		try {
		if (result != null) {
	        Uri imageUri = result.getData();
	        filePath = FileUtils.getPathFromUri(this, imageUri);
	        
	    }
		
    	if(!FileUtils.isFileExist(filePath)){
    		showToastById(R.string.toast_photo_not_exist);
    		return;
    	}
    	
    	Intent preview=new Intent(this, PhotoPreviewActivity.class);
    	preview.putExtra("PhotoPath", filePath);
    	preview.putExtra("isUpload", true);
    	startActivityForResult(preview,33927);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
	}
	
	/**
	 * A PhotoPath extra from the preview replaces filePath; if it is absent, the current path is
	 * kept and still has to exist before it is shown.
	 */
	private void handlePreviewResult(Intent data)
	{
		try {
			if (data != null) {
		        String filepath = data.getStringExtra("PhotoPath");
		        if(filepath != null){
		        	filePath = filepath;
		        }
			}
			
	    	if(!FileUtils.isFileExist(filePath)){
	    		showToastById(R.string.toast_photo_not_exist);
	    		return;
	    	}
	    	
	    	imageView.setImageBitmap(FileUtils.loadBitmap(filePath,ScreenUtil.getInstance(MediaUploadCollectActivity.this).getWidth()-ScreenUtil.getInstance(MediaUploadCollectActivity.this).dpToPx(16),ScreenUtil.getInstance(MediaUploadCollectActivity.this).dpToPx(240)));
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
	}

    /**
     * Must run after onCreate has read mediaType and mediaId, since both decide the title,
     * visibility and button label. The upload button and type label are looked up on the activity,
     * not in the inflated content.
     */
    private void initViews() {
    	final ViewGroup content = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.activity_media_collector, getRootView());   
    	
    	imageView = content.findViewById(R.id.img_media);
    	videoContainer = content.findViewById(R.id.layout_video);
    	videoView = content.findViewById(R.id.video_media);

    	shootButton = content.findViewById(R.id.btn_shoot);
    	localButton = content.findViewById(R.id.btn_local);
    	descEdit = content.findViewById(R.id.edit_desc);
    	longitudeEdit = content.findViewById(R.id.edit_longitude);
    	latitudeEdit = content.findViewById(R.id.edit_latitude);
    	
    	uploadButton = findViewById(R.id.media_upload);
    	TextView txtMdiaType = findViewById(R.id.txt_mdia_type);
    	if(mediaType == 0)
		{
    		setTitleById(R.string.upload_img);
    		imageView.setVisibility(View.VISIBLE);
			videoContainer.setVisibility(View.GONE);
			videoView.setVisibility(View.GONE);
			if(-1 != mediaId){
				uploadButton.setText(R.string.retry_upload);
			}else{
				uploadButton.setText(R.string.upload);
			}
		}
		else if (mediaType == 1) 
		{
			setTitleById(R.string.upload_video);
			videoContainer.setVisibility(View.VISIBLE);
			videoView.setVisibility(View.VISIBLE);
			imageView.setVisibility(View.GONE);
			
			txtMdiaType.setText(R.string.video);
			shootButton.setText(R.string.shoot);
			if(-1 != mediaId){
				uploadButton.setText(R.string.retry_upload);
			}else{
				uploadButton.setText(R.string.upload);
			}
		}
    }
    
    /**
     * Acts only for an existing record, and reads pttService through the loaders, so it can only
     * run once the service is connected.
     */
    final void refreshMedia(){
    	if(mediaType == 0)
		{
    		if(-1 != mediaId){
				loadImageMedia(mediaId);
			}
		}
		else if (mediaType == 1) 
		{
			if(-1 != mediaId){
				loadVideoMedia(mediaId);
			}
		}
    }
    
    /**
     * The limit is 10 × 1024 × 1024 = 10,485,760 bytes; a larger file needs the user to confirm in
     * the dialog before the upload goes on. Any exception from the size check shows the
     * upload-error toast.
     */
    final void startUpload()
    {	
    	try {
			File file = new File(filePath);
			if(FileUtils.getFileSize(file) > (10*1024*1024) ){
				showMessageDialog(R.string.dialog_warning_upload_bigger_than_10M, new MediaCollectLargeFileConfirmListener(this));
			}else{
				doUpload();
			}
		} catch (Exception e) {
			showToastById(R.string.toast_upload_error);
		}
    }
    
    /**
     * If there is no record for mediaId (always the case for -1), a new one is created from
     * filePath, the type and the description; otherwise ensureMediaRecord resubmits the stored
     * record. Either way the returned id becomes mediaId, which is what the upload event filter
     * compares against.
     */
    final void doUpload()
    {
    	MediaUploadEntity uploadEntity = pttService.getMediaUploadManager().getMediaRecord(mediaId);
		if( uploadEntity == null){
			// With no file chosen, the toast matching the type is shown and the progress dialog is
			// never opened.
			if(filePath.equals("")){
    			if(mediaType == 0)
        		{
        			showToastById(R.string.toast_photo_not_exist);
        			return;
        		}	
        		else if (mediaType == 1) 
        		{
        			showToastById(R.string.toast_video_not_exist);
        		}
    			return;
    		}
    		
			MediaUploadEntity entity = pttService.getMediaUploadManager().uploadMedia(filePath, mediaType, descEdit.getText().toString());
			if(entity != null ){
				mediaId = entity.getId();
			}
		}else{
			MediaUploadEntity entity = pttService.getMediaUploadManager().ensureMediaRecord(uploadEntity);
			if(entity != null){
				mediaId = entity.getId();
			}
		}    			
		// The progress dialog is dismissed by a matching upload event, or by its cancel button,
		// which stops the upload.
		showCancelableDialog(R.string.toast_upload_processing, new MediaCollectUploadCancelListener(this));
    }
    

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Canceled or failed results are ignored completely; even the superclass call is skipped
		// for them.
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			// photo taken by camera or picked from local files
			case 33923:
			case 33925:
				handlePickedImage(data);
				break;
			// video recorded by camera or picked from local files
			case 33924:
			case 33926:
				handleVideoResult(data);
				break;
			// photo preview confirmed
			case 33927:
				handlePreviewResult(data);
				break;
			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
    	setContentView(getRootView());
    	
    	Intent intent = this.getIntent();
        // With no extras, the defaults start a new picture upload.
        mediaId = intent.getLongExtra("mediaId", -1);
        mediaType = intent.getIntExtra("mediaType", 0);
        
        initViews();
        // Binding starts the service connection; the loaders and the upload steps need the service
        // it supplies.
        serviceListener.bind(this);
    }
    
    @Override
    public void onDestroy()
    {
    	super.onDestroy();
    	serviceListener.disconnect(this);
    	// The guard skips unregistering a subscriber that was never registered.
    	if(EventBus.getDefault().isRegistered(this)){
        	EventBus.getDefault().unregister(this);
        }
    	GpsController.getInstance().stop();
    }
    
    /**
     * Fills both coordinate fields; onUpload decides whether location is missing only from whether
     * latitude is empty.
     */
    public void onEventMainThread(Location location) {
    	logger.debug("onEventMainThread location");
    	latitudeEdit.setText(String.valueOf(location.getLatitude()));
    	longitudeEdit.setText(String.valueOf(location.getLongitude()));
    }
    
    
    /**
     * Events for other uploads are dropped by id. On failure the activity stays open so the user
     * can retry; on success it closes.
     */
    public void onEventMainThread(MediaUploadEvent event) {
    	logger.debug("onEventMainThread "+event.getState());
    	if(event.getMedia().getId() != mediaId){
    		logger.debug("onEventMainThread id %d is not cur mediaId %d",event.getMedia().getId(),mediaId);
			return;
		}
    	
		switch (event.getState()) {
		case MEDIA_UPLOAD_FAIL:
			{	
				dismissDialog();
				showToastById(R.string.toast_upload_error);				
			}
			break;
		case MEDIA_UPLOAD_SUCCESS:
			{
				dismissDialog();
				showToastById(R.string.toast_upload_success);
				finish();
			}
			break;
		default:
			break;
		}
    }
    
    /**
     * Opens a system chooser for GET_CONTENT filtered by MIME type; the result returns as 33925
     * for images or 33926 for videos.
     */
    public void onLocal(View v) {
    	if(mediaType == 0)
		{
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(Intent.createChooser(intent, null), 33925);
		}
		else if (mediaType == 1) 
		{
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("video/*");
			startActivityForResult(Intent.createChooser(intent, null), 33926);
		}
    }
    
    /**
     * A timestamp-named file is placed in filePath before the camera launches, so the result
     * handler still has a path when the camera returns no data. Video capture uses low quality (0)
     * and a 60-second limit.
     */
    public void onShoot(View v) {
		if(mediaType == 0){
			Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			filePath = CryptoUtil.getFilePath(String.valueOf(System.currentTimeMillis())+".jpg");
			captureIntent.putExtra( MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
			startActivityForResult(captureIntent, 33923);
		}else if(mediaType == 1){
			Intent captureIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
			filePath = CryptoUtil.getFilePath(String.valueOf(System.currentTimeMillis())+".mp4");
			captureIntent.putExtra( MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
			captureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
			captureIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60);
			startActivityForResult(captureIntent, 33924);
		}
    }
    
    /**
     * At least one character of description is required. Missing latitude asks the user to confirm
     * uploading without location before startUpload; longitude is not checked.
     */
    public void onUpload(View v)
    {
    	if(descEdit.getText().toString().length() < 1 ){
			showToastById(R.string.toast_desc_is_null);
			return;
		}
		if (TextUtils.isEmpty(latitudeEdit.getText())) {
			showMessageDialog(R.string.dialog_no_location,new MediaCollectNoLocationConfirmListener(this));
		}else
		{
			startUpload();
		}
    }
}
