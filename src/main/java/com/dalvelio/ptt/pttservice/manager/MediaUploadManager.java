/*
 * Starts and tracks media uploads. uploadMedia reads a file, builds the form fields, stores a
 * MediaUploadEntity and starts a MediaUploadThread keyed by the record id. The threads report back
 * through MediaUploadEvent on the event bus, and onEventMainThread saves successful records and
 * drops finished threads from uploadTasks. Record lookups prefer the live thread's copy over the
 * database row, and listMediaRecords marks rows that still have a thread as in progress. Upload
 * state 0 means running, 1 failed or cancelled, and 2 succeeded, as set here and in
 * MediaUploadThread.
 */
package com.dalvelio.ptt.pttservice.manager;

import android.location.Location;

import de.greenrobot.event.EventBus;

import com.dalvelio.ptt.db.DatabaseManager;
import com.dalvelio.ptt.db.entity.MediaUploadEntity;
import com.dalvelio.ptt.db.prefs.ConfigKey;
import com.dalvelio.ptt.db.prefs.LoginPreferences;
import com.dalvelio.ptt.db.prefs.SystemPreferences;
import com.dalvelio.ptt.pttservice.event.MediaUploadEvent;
import com.dalvelio.ptt.pttservice.event.MediaUploadState;
import com.dalvelio.ptt.pttservice.util.GpsController;
import com.dalvelio.ptt.util.CryptoUtil;
import com.dalvelio.ptt.util.FileUtils;
import com.dalvelio.ptt.util.Logger;
import com.dalvelio.ptt.util.TimeUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class MediaUploadManager extends ContextService 
{
	/**
	 * Maps a record id to its running MediaUploadThread; an entry exists only until its success,
	 * failure or cancel is handled.
	 */
	private Map uploadTasks;
	private static MediaUploadManager instance = new MediaUploadManager();
	Logger logger = Logger.getLogger(MediaUploadManager.class);
	
	private void addUpload(MediaUploadThread upload)
	{
		this.logger.info("addMediaUpload upload size: %d", uploadTasks.size());
		this.uploadTasks.put(upload.getRecordId(), upload);
	}
	
	private MediaUploadThread getUpload(Long id)
	{
		return (MediaUploadThread)this.uploadTasks.get(id);
	}
	
	private void removeUpload(Long id)
	{
		// Removal also cancels the thread, which disconnects its connection.
		MediaUploadThread mt = (MediaUploadThread)this.uploadTasks.get(id);
		if(mt != null)
		{
			mt.cancelUpload();
			this.uploadTasks.remove(id);
		}
	}
	
	private int uploadCount()
	{
		return this.uploadTasks.size();
	}
	
	private void cancelAllUploads()
	{
		for(Map.Entry<Long,MediaUploadThread> entry: (Set<Map.Entry<Long,MediaUploadThread>>)this.uploadTasks.entrySet())
		{
			entry.getValue().cancelUpload();
		}
		this.uploadTasks.clear();
	}
	
	public MediaUploadManager()
	{
		this.uploadTasks = new HashMap();
		this.logger.info("creating MediaUploadManager");
	}
	
	public static MediaUploadManager getInstance()
	{
		return instance;
	}

	@Override
	public void register2()
	{	
	}
	
	/**
	 * Subscribes the singleton to the bus; register2 does nothing, so upload events arrive only
	 * after this call.
	 */
	public void registerBus()
	{
		if(!EventBus.getDefault().isRegistered(instance))
		{
			EventBus.getDefault().register(instance);
		}
	}
	
	public MediaUploadEntity getMediaRecord(long id)
	{
		// The running thread's record is returned first, since its state may be newer than the
		// stored row.
		MediaUploadThread mt = getUpload(id);
		if(mt != null)
		{
			return mt.getRecord();
		}
		return DatabaseManager.getInstance().getMediaUpload(id);
	}

	public MediaUploadEntity ensureMediaRecord(MediaUploadEntity entity)
	{
		MediaUploadThread upload = getUpload(entity.getId());
		if(upload == null)
		{
			// Without a live thread the file is uploaded again as a new record with a new id; the
			// passed entity's row stays as it is.
			return uploadMedia(entity.getPath(), entity.getMediaType(), entity.getDescription());
		}
		
		return entity;
	}
	
	public MediaUploadEntity uploadMedia(String path, int type, String desc)
	{
		MediaUploadEntity entity = null;
		
		if(path == null)
		{
			this.logger.error("uploadMedia path is null");
		}
		else
		{
			byte[] datas = FileUtils.readFile(path);
			
			if(datas == null)
			{
				this.logger.error("uploadMedia error path");
			}
			else
			{
				String ipocId = LoginPreferences.getInstance().getUserId();
				String password = LoginPreferences.getInstance().getPassword();
		        // An empty description still yields a quoted JSON string for "ct".
		        if(desc == null) desc = "";
				
		        String lx = LoginPreferences.getInstance().getLastLatitude();
		        String ly = LoginPreferences.getInstance().getLastLongitude();
		        // A current GPS fix replaces the stored last coordinates.
		        Location location = GpsController.getInstance().getLastLocation();
		        if(location != null)
		        {
		        	lx = String.valueOf(location.getLatitude());
		        	ly = String.valueOf(location.getLongitude());
		        }
		        
		        this.logger.info("uploadMedia lx " + lx + " ly " + ly);
		        // Built by hand: only the description is escaped through JSONObject.quote, and the
		        // coordinates are inserted as they are.
		        String contect = "{\"lt\":1,\"lx\":\"" + lx + "\",\"ly\":\"" + ly + "\",\"ct\":" + JSONObject.quote(desc) + "}";
				
		        Map<String,String> params = new HashMap<String,String>();
		        params.put("ipocid", ipocId);
	            params.put("password", CryptoUtil.hash(password).toLowerCase());
	            params.put("contect", contect);
	            params.put("target", "2");
	            params.put("dir", "report");
	            
	            // Type 0 maps to restype 1 and type 1 to restype 3; any other type sends no
	            // restype.
	            if(0 == type)
	            {
	                params.put("restype", "1");
	            }
	            else if(1 == type)
	            {
		            params.put("restype", "3");
	            }
	            
	            entity = new MediaUploadEntity();
	            entity.setMediaType(type);
	            entity.setDescription(desc);
	            entity.setPath(path);
	            entity.setCreated(TimeUtil.now());
	            entity.setSize(datas.length);
	            entity.setProgress(0);
	            // The row is saved with state 1, so the stored copy reads as not running. The
	            // in-memory entity is then set to 0, and listMediaRecords reports 0 only while a
	            // thread exists.
	            entity.setUploadState(1);
	            entity.setId(DatabaseManager.getInstance().saveMediaUpload(entity));
	            entity.setUploadState(0);
	            
	            String URL = "http://" + SystemPreferences.getInstance().getString(ConfigKey.SERVER_ADDRESS) + ":1880/mobile/fupload.action";
            	MediaUploadThread mt = new MediaUploadThread(this, URL, params, datas, entity);
            	// Registered before start so that a quick result event can find the thread to
            	// remove.
            	this.addUpload(mt);
            	mt.start();
	            postEvent(new MediaUploadEvent(MediaUploadState.MEDIA_UPLOAD_CREATE, entity));
			}
		}
		
		return entity;
	}
	
	public void deleteMediaRecord(Long id)
	{
		removeUpload(id);
		DatabaseManager.getInstance().deleteMediaUpload(id);
	}
	
	public void release()
	{
		EventBus.getDefault().unregister(instance);
        cancelAllUploads();
	}
	
	public void resetUploads()
	{
		cancelAllUploads();
		DatabaseManager.getInstance().clearMediaUploads();
	}
	
	public List listMediaRecords()
	{
		List records = DatabaseManager.getInstance().getMediaUploads();
		
		// Counts down the live threads so the scan stops once every one has been matched; with two
		// threads, the loop breaks after the second matching row.
		int n = uploadCount();
		if(n > 0)
		{
			for(Iterator it=records.iterator();it.hasNext();)
			{
				MediaUploadEntity me = (MediaUploadEntity)it.next();
				if(getUpload(me.getId()) != null)
				{
					me.setUploadState(0);
					n--;
					if(n <= 0) break;
				}
			}
			
		}

		return records;
	}
	
	public void onEventMainThread(MediaUploadEvent evt)
	{
		switch(evt.getState())
		{
			case MEDIA_UPLOAD_SUCCESS:
			{
				// Saves the record, with the state 2 and resource id the thread set, before
				// removing the thread.
				DatabaseManager.getInstance().saveMediaUpload(evt.getMedia());
				this.removeUpload(evt.getMedia().getId());
				break;
			}
			case MEDIA_UPLOAD_FAIL:
			case MEDIA_UPLOAD_CANCEL:
			{
				this.removeUpload(evt.getMedia().getId());
				break;
			}
		}
	}

	public void cancelMediaUpload(long id)
	{
		MediaUploadThread mt = getUpload(id);
		if(mt == null)
		{
			this.logger.info("cancelMediaUpload id: %d has finished", id);
		}
		else
		{
			// Removing disconnects the thread. Its upload then fails with a null connection and
			// posts MEDIA_UPLOAD_CANCEL, which finds nothing left to remove.
			this.removeUpload(id);
			MediaUploadEntity me = mt.getRecord();
			// State 1 is saved here so the stored row shows the cancel at once.
			me.setUploadState(1);
			DatabaseManager.getInstance().saveMediaUpload(me);
		}
	}
}
