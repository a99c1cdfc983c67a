/*
 * Backs a grid of album thumbnails: getView inflates or recycles a cell, and bindView fills it
 * from the AlbumImage at that position, showing a cached bitmap, starting an asynchronous load, or
 * showing a placeholder while loading is disabled. Each bind installs a fresh ItemClickListener
 * that edits this adapter's package-visible fields directly. Callers seed the starting count and
 * map through setSelectedCount and setSelectedItems and must keep them consistent with the items'
 * flags, since the adapter itself never recomputes them.
 */
package com.dalvelio.ptt.ui.adapter.album;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalvelio.ptt.R;
import com.dalvelio.ptt.util.Logger;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Grid adapter for picking album images. Selection lives in each AlbumImage's flag plus
 * selectedCount and selectedItems, and ItemClickListener updates all three directly.
 */
public class ImageGridAdapter extends BaseAdapter{
	SelectionListener selectionListener = null;
	Activity activity = null;
	/**
	 * Raw list that must hold AlbumImage instances; bindView, setItemSelected and the click
	 * listener all cast its elements.
	 */
	List items = null;
	/**
	 * Keyed by grid position as an Integer, so the TreeMap iterates selections in position order.
	 */
	Map selectedItems = new TreeMap();
	BitmapCache bitmapCache = null;
	/**
	 * ItemClickListener sends message 0 here when an unselected image is tapped at the six-image
	 * limit.
	 */
	Handler limitHandler = null;
	int selectedCount = 0;
	Logger logger = Logger.getLogger(ImageGridAdapter.class);
	/**
	 * Both toggles call notifyDataSetChanged so the visible cells rebind under the new mode.
	 */
	private boolean loadingEnabled = true;
	/**
	 * One callback serves every load; it keeps this adapter only to reach its logger.
	 */
	ImageCallback imageCallback = new AlbumImageCallback(this);
	
	public ImageGridAdapter(Activity activity, List items, Handler handler) {
		this.activity = activity;
		bitmapCache = BitmapCache.getInstance();
		this.items = items;
		this.limitHandler = handler;
	}
	
	private void bindView(final GridViewHolder holder, final int position) {
		try {
			final AlbumImage item = (AlbumImage) items.get(position);
			// The tag must be set before requesting a load, because AlbumImageCallback compares it
			// to discard bitmaps meant for a previous occupant of this cell.
			holder.thumbnailView.setTag(item.getPath());
			Bitmap bitmap = bitmapCache.getBitmap(item.getThumbPath(), item.getPath());
			if (bitmap != null) {
				holder.thumbnailView.setImageBitmap(bitmap);
			} else {
				// With loading disabled an uncached cell gets the default placeholder and no load
				// is started.
				if (loadingEnabled) {
					bitmapCache.display(holder.thumbnailView, item.getThumbPath(), item.getPath(), imageCallback);
				}else {
					holder.thumbnailView.setImageResource(R.drawable.tt_default_album_grid_image);
				}
			}
			// The check icon is redrawn from the item's flag on every bind, so a recycled cell
			// cannot keep the previous item's state.
			if (item.isSelected()) {
				holder.checkView.setImageResource(R.drawable.tt_album_img_selected);
			}else {
				holder.checkView.setImageResource(R.drawable.tt_album_img_select_nor);
			}
			// A new listener per bind captures the current position, item and holder, so a
			// recycled cell's taps act on its latest item.
			holder.thumbnailView.setOnClickListener(new ItemClickListener(this, position, item, holder));
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
	}
	
	public void disableImageLoading() {
		this.loadingEnabled = false;
		this.notifyDataSetChanged();
	}
	
	public void setSelectedCount(int selectedCount) {
		this.selectedCount = selectedCount;
	}
	
	/**
	 * Only the item's flag changes; selectedCount and selectedItems are left to the caller, and
	 * the check icon updates on the next bind.
	 */
	public void setItemSelected(int position, boolean isSelected) {
		if (items != null) {
			AlbumImage image = (AlbumImage) items.get(position);
			image.setSelected(isSelected);
		}
	}
	
	public void setSelectionListener(SelectionListener listener) {
		this.selectionListener = listener;
	}
	
	/**
	 * A null argument clears the current map in place; a non-null map replaces the reference, so
	 * later clicks add to and remove from the caller's own map.
	 */
	public void setSelectedItems(Map map) {
		if (map == null) {
			this.selectedItems.clear();
		}else {
			this.selectedItems = map;
		}
	}

	public void enableImageLoading() {
		this.loadingEnabled = true;
		this.notifyDataSetChanged();
	}
	
	public int getSelectedCount() {
		return selectedCount;
	}
	
	public Map<Integer, AlbumImage> getSelectedItems() {
		return selectedItems;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		try {
			GridViewHolder holder = null;
			View result = convertView;
			if (result == null) {
				holder = new GridViewHolder(this);
				result = View.inflate(activity, R.layout.tt_item_image_grid, null);
				holder.thumbnailView = (ImageView) result.findViewById(R.id.image);
				holder.checkView = (ImageView) result.findViewById(R.id.isselected);
				result.setTag(holder);
			} else {
				holder = (GridViewHolder) result.getTag();
			}
			// Binding runs on both fresh and recycled cells, since a recycled view still shows its
			// old item.
			bindView(holder, position);
			// extra bottom padding for the last cell
			if ((getCount() - 1) == position) {
				result.setPadding(0, 0, 0, 30);
			}else {
				result.setPadding(0, 0, 0, 0);
			}
			return result;
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		// Reached only if getView itself throws; bindView catches and logs its own errors.
		return null;
	}

}
