/*
 * Reads every picture row from the media store, newest modified first, and groups the rows into
 * AlbumItems by bucket id. The resulting list is kept in the singleton and returned again until a
 * caller asks for a refresh.
 */
package com.dalvelio.ptt.ui.adapter.album;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's picture albums, read from the media store.
 */
public class AlbumManager {
	
	/**
	 * The first caller's context is kept and used for every later query.
	 */
	private static AlbumManager instance = null;
	
	private final Context context;
	/**
	 * Null until the first read; a refresh assigns a new list and leaves lists handed out earlier
	 * unchanged.
	 */
	private List<AlbumItem> albums = null;
	
	private AlbumManager(Context context) {
		this.context = context;
	}
	
	public static synchronized AlbumManager getInstance(Context context) {
		if (instance == null) {
			instance = new AlbumManager(context);
		}
		return instance;
	}
	
	/**
	 * Albums in the order the media store lists their newest picture; refresh reads the media
	 * store again instead of giving the last list.
	 */
	public List<AlbumItem> getAlbumList(boolean refresh) {
		if (albums != null && !refresh) {
			return albums;
		}
		// LinkedHashMap keeps buckets in first-seen order, and each album's first image is its
		// newest, which AlbumGridAdapter shows as the cover.
		Map<String, AlbumItem> buckets = new LinkedHashMap<String, AlbumItem>();
		String[] projection = { MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
				MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
		// Columns 0 to 3 below follow the projection order: path, file name, bucket id, bucket
		// name.
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
				null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		// A null cursor yields an empty list, and that list is still cached.
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					AlbumItem album = buckets.get(cursor.getString(2));
					if (album == null) {
						album = new AlbumItem();
						album.name = cursor.getString(3);
						buckets.put(cursor.getString(2), album);
					}
					AlbumImage image = new AlbumImage();
					image.setPath(cursor.getString(0));
					image.setName(cursor.getString(1));
					album.images.add(image);
				}
			} finally {
				// Closed in finally, so a failing row read does not leak the cursor.
				cursor.close();
			}
		}
		albums = new ArrayList<AlbumItem>(buckets.values());
		return albums;
	}
}
