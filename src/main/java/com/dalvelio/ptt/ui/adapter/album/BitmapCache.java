package com.dalvelio.ptt.ui.adapter.album;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.dalvelio.ptt.ui.activity.PickPhotoActivity;
import com.dalvelio.ptt.util.FileUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Album thumbnails, decoded off the UI thread and kept by picture path. A picture that cannot be
 * decoded is kept as PickPhotoActivity.defaultAlbumBitmap, which marks it unavailable.
 */
public class BitmapCache {
	
	/** longest side of a thumbnail decoded from the picture itself */
	private static final int THUMB_SIZE = 200;
	
	private static BitmapCache instance = null;
	
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(100);
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private final Handler handler = new Handler(Looper.getMainLooper());
	
	public static synchronized BitmapCache getInstance() {
		if (instance == null) {
			instance = new BitmapCache();
		}
		return instance;
	}
	
	/**
	 * The kept thumbnail of the picture at path, or null.
	 */
	public Bitmap getBitmap(String thumbPath, String path) {
		return path == null ? null : cache.get(path);
	}
	
	/**
	 * Decodes the thumbnail file, or the picture scaled down when there is none, and hands it to
	 * the callback on the UI thread with the path as args[0].
	 */
	public void display(final ImageView view, final String thumbPath, final String path, final ImageCallback callback) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = thumbPath == null ? null : BitmapFactory.decodeFile(thumbPath);
				if (bitmap == null) {
					bitmap = FileUtils.loadBitmap(path, THUMB_SIZE, THUMB_SIZE);
				}
				if (bitmap == null) {
					bitmap = PickPhotoActivity.defaultAlbumBitmap;
				}
				if (bitmap != null) {
					cache.put(path, bitmap);
				}
				final Bitmap loaded = bitmap;
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.onImageLoaded(view, loaded, path);
					}
				});
			}
		});
	}
}
