/*
 * Toggles an album image's selection when its thumbnail is tapped, updating the item's flag, the
 * check icon, and the adapter's selectedCount and position-keyed selectedItems in place. An image
 * whose cached bitmap is the shared default album bitmap is refused with a toast. Once six are
 * selected only deselection proceeds, and tapping an unselected image instead sends message 0 to
 * the adapter's limit handler.
 */
package com.dalvelio.ptt.ui.adapter.album;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.dalvelio.ptt.R;
import com.dalvelio.ptt.ui.activity.PickPhotoActivity;

class ItemClickListener implements View.OnClickListener {

	final ImageGridAdapter adapter;
	
	final int position;
	
	final AlbumImage item;
	
	final GridViewHolder holder;
	
	ItemClickListener(ImageGridAdapter adapter, int position, AlbumImage item, GridViewHolder holder) {
		this.adapter = adapter;
		this.position = position;
		this.item = item;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		// The item is looked up again by position, and its full path is passed as both getBitmap
		// arguments.
		String path = ((AlbumImage) adapter.items.get(position)).getPath();
		Bitmap bitmap = adapter.bitmapCache.getBitmap(path,path);
		// Identity comparison: only the exact shared default bitmap instance marks the file as
		// unusable.
		if(bitmap!= null && bitmap == PickPhotoActivity.defaultAlbumBitmap){
			String msg  = adapter.activity.getResources().getString(R.string.unavailable_image_file); 
			Toast.makeText(adapter.activity, msg , Toast.LENGTH_LONG).show();
		}else if(adapter.selectedCount < 6){
			// at most 6 images can be selected
			item.setSelected(!item.isSelected());
			if(item.isSelected()){
				holder.checkView.setImageResource(R.drawable.tt_album_img_selected);
				adapter.selectedCount++;
				if(adapter.selectionListener!=null){
					adapter.selectionListener.onSelectedCountChanged(adapter.selectedCount);
				}
				// The autoboxed position becomes the Integer key.
				adapter.selectedItems.put(position, adapter.items.get(position));
			}else if(!item.isSelected()){
				holder.checkView.setImageResource(R.drawable.tt_album_img_select_nor);	
				adapter.selectedCount--;
				if(adapter.selectionListener!=null){
					adapter.selectionListener.onSelectedCountChanged(adapter.selectedCount);
				}
				// Boxed so the key matches the Integer keys stored by put.
				adapter.selectedItems.remove(Integer.valueOf(position));
			}
		}else if(adapter.selectedCount >= 6){
			if(item.isSelected()){
				item.setSelected(!item.isSelected());
				holder.checkView.setImageResource(R.drawable.tt_album_img_select_nor);
				adapter.selectedCount--;
				adapter.selectedItems.remove(Integer.valueOf(position));
			}else{
				Message msg = Message.obtain(adapter.limitHandler, 0);
				msg.sendToTarget();
			}
		}
	}

}
