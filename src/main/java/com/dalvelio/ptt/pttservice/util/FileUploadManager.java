/*
 * Runs file uploads in the background, one FileUploadThread per upload, keyed by contribution id.
 * uploadFile reads the file and builds the form fields: user URI, hashed password and file type.
 * It then starts the thread. When the thread posts a success or failure FileUploadEvent, this
 * object, registered on EventBus, removes the entry. The singleton is created when the class
 * loads.
 */
package com.dalvelio.ptt.pttservice.util;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import com.dalvelio.ptt.db.prefs.ConfigKey;
import com.dalvelio.ptt.db.prefs.LoginPreferences;
import com.dalvelio.ptt.db.prefs.SystemPreferences;
import com.dalvelio.ptt.pttservice.event.FileUploadEvent;
import com.dalvelio.ptt.util.CryptoUtil;
import com.dalvelio.ptt.util.FileUtils;
import com.dalvelio.ptt.util.Logger;

public class FileUploadManager {
	
	Logger log = Logger.getLogger(FileUploadManager.class);

	private static FileUploadManager instance = new FileUploadManager();

	/**
	 * Maps contribution id to its running thread; a repeated id replaces the earlier entry.
	 */
	private Map uploads;

	public FileUploadManager() {
		log.debug("creating FileUploadManager");
		this.uploads = new HashMap();
		// The check keeps a second registration of the same object from happening.
		if(!EventBus.getDefault().isRegistered(this))
		{
			EventBus.getDefault().register(this);
		}
	}

	public static FileUploadManager getInstance() {
		return instance;
	}

	private void addUpload(FileUploadThread upload) {
		uploads.put(upload.getContributionId(), upload);
		
		log.debug("addFileUpload upload size: %d", uploads.size());
	}

	/**
	 * Cancels before removing, so the thread's connection is dropped; an unknown id only logs.
	 */
	private void removeUpload(String contributionid) {
		FileUploadThread upload = (FileUploadThread) uploads.get(contributionid);
		if (upload != null) {
			upload.cancelUpload();
			uploads.remove(contributionid);
		}
		
		log.debug("deleteFileUploadThread upload size: %d", uploads.size());		
	}
	
	private void cancelAll() {
		Iterator<Entry<String, FileUploadThread>> entries = uploads.entrySet().iterator();
		while (entries.hasNext()) {
			Entry<String, FileUploadThread> thisEntry = entries.next();
			thisEntry.getValue().cancelUpload();
		}
		uploads.clear();
		
		log.debug("clearFileUploadThread upload size: %d", uploads.size());		
	}
	
	/**
	 * Combines the stored user id with a fixed domain in sip form; user id 1001 gives "sip:1001@"
	 * followed by that domain.
	 */
	private String buildUserUri() {
		return String.format("sip:%s@%s", LoginPreferences.getInstance().getUserId(), "poc.example");
	}

	public void postEvent(Object event) {
		EventBus.getDefault().post(event);
	}
	
	/**
	 * Returns true once the thread has started, not when the upload finishes; the result comes
	 * later as a FileUploadEvent. Returns false when the path is null or FileUtils.readFile
	 * returns null.
	 */
	public boolean uploadFile(String path, int type, String contributionId) {

		boolean ret = false;
		if ((null == path)) {
			log.error("uploadFile path is null");
		} else {			
			byte[] data = FileUtils.readFile(path);
			if (null == data) {
				log.error("uploadFile error path");
			} else {
				String  pwd = LoginPreferences.getInstance().getPassword();
				Map m = new HashMap();
				m.put("userUri", buildUserUri());
				// The password is sent as its lowercase hash, never as the stored text.
				m.put("userPwd",CryptoUtil.hash(pwd).toLowerCase());
				
				// type 2: image, type 5: video
				if (2 == type) {
					m.put("fileType", "image/jpg");
				}else if (5 == type) {
					m.put("fileType", "image/video");
				}
				
				// The target is the configured server address on port 6062, path sp_filemsg, over
				// plain http. A type other than 2 or 5 sends no fileType field.
				FileUploadThread upload = new FileUploadThread(this, 
						"http://" + SystemPreferences.getInstance().getString(ConfigKey.SERVER_ADDRESS) + ":6062/sp_filemsg",m, data, contributionId);
				addUpload(upload);
				upload.start(); 

				ret = true;
			}
		}

		return ret;
	}
	
	public void stopAll() {
		cancelAll();
	}

	public void finalize(){
		try {
			super.finalize();
		} catch (Throwable e) {
			
			e.printStackTrace();
		}
		
		EventBus.getDefault().unregister(this);
		
		cancelAll();
	} 

	/**
	 * EventBus calls this on the main thread. Only the two final states remove the upload; any
	 * other state leaves it in the map.
	 */
	public void onEventMainThread(FileUploadEvent event) {
		log.debug("onEventMainThread event " + event.getResult());
		switch (event.getResult()) {
		case FILE_UPLOAD_SUCCESS: 
		case FILE_UPLOAD_FAIL: 
				removeUpload(event.getContributionId());
			break;
		default:
			break;
		}
	}
}
