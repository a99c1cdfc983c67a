/*
 * Binds each AlbumItem to a recycled grid cell: it shows the name and the picture count, resets
 * the cover to the default image, and then shows the first picture either straight from
 * BitmapCache's memory or after a background decode. The decode result comes back on the UI thread
 * through coverCallback. The cover view's tag holds the path that cell last asked for, which lets
 * a late result for a recycled cell be dropped.
 */
package com.dalvelio.ptt.ui.adapter.album;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvelio.ptt.R;

import java.util.List;

/**
 * List of albums: cover (the first picture), name and picture count.
 */
public class AlbumGridAdapter extends BaseAdapter {
	
	private final Activity activity;
	private final List albums;
	private final BitmapCache bitmapCache = BitmapCache.getInstance();
	
	/**
	 * Sets the cover only if the view still shows the album it was loaded for.
	 */
	private final ImageCallback coverCallback = new ImageCallback() {
		@Override
		public void onImageLoaded(ImageView v, Bitmap bmp, Object... args) {
			// args[0] is the path that BitmapCache.display passes back, and getView stored the
			// same path as the tag.
			if (bmp != null && args[0].equals(v.getTag())) {
				v.setImageBitmap(bmp);
			}
		}
	};
	
	public AlbumGridAdapter(Activity activity, List albums) {
		this.activity = activity;
		this.albums = albums;
	}

	@Override
	public int getCount() {
		// A null list gives an empty grid.
		return albums == null ? 0 : albums.size();
	}

	@Override
	public Object getItem(int position) {
		return albums.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.tt_item_album, null);
		}
		AlbumItem album = (AlbumItem) albums.get(position);
		ImageView coverView = (ImageView) convertView.findViewById(R.id.img_album_cover);
		((TextView) convertView.findViewById(R.id.txt_album_name)).setText(album.name);
		((TextView) convertView.findViewById(R.id.txt_album_count)).setText(String.valueOf(album.images.size()));
		// Reset first, so a recycled cell never keeps the previous album's cover while loading or
		// when this album has no pictures.
		coverView.setImageResource(R.drawable.tt_default_album_grid_image);
		if (!album.images.isEmpty()) {
			AlbumImage cover = album.images.get(0);
			// The tag must be set before display starts, so the callback's comparison sees it.
			coverView.setTag(cover.getPath());
			Bitmap bitmap = bitmapCache.getBitmap(cover.getThumbPath(), cover.getPath());
			if (bitmap != null) {
				coverView.setImageBitmap(bitmap);
			} else {
				// When thumbPath is null, as for images built by AlbumManager.getAlbumList,
				// display decodes the picture itself, scaled down to its thumbnail size.
				bitmapCache.display(coverView, cover.getThumbPath(), cover.getPath(), coverCallback);
			}
		}
		return convertView;
	}
}
