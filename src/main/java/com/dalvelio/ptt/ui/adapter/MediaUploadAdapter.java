/*
 * Backs the media upload list. Entries come in through setItems, addItem and updateUploadStatus,
 * and getView binds each MediaUploadEntity with a thumbnail, description, date, size and
 * upload-state icon. None of these list methods redraws by itself, so callers follow them with
 * notifyDataSetChanged. A tap opens MediaUploadCollectActivity for media types 0 and 1. A long
 * press opens a menu dialog whose delete listeners reach back into this adapter through
 * pttService, removeItem and clearItems.
 */
package com.dalvelio.ptt.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvelio.ptt.R;
import com.dalvelio.ptt.db.entity.MediaUploadEntity;
import com.dalvelio.ptt.pttservice.service.PttService;
import com.dalvelio.ptt.ui.activity.MediaUploadCollectActivity;
import com.dalvelio.ptt.util.AppUtils;
import com.dalvelio.ptt.util.FileUtils;
import com.dalvelio.ptt.util.Logger;
import com.dalvelio.ptt.util.ScreenUtil;
import com.dalvelio.ptt.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class MediaUploadAdapter extends BaseAdapter implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    Logger logger = Logger.getLogger(MediaUploadAdapter.class);
    private Context context;

    private List items;
    private int filter = 0;

    private LayoutInflater inflater;

    /**
     * Package-visible so DeleteItemClickListener and DeleteAllClickListener can reach its media
     * upload manager.
     */
    PttService pttService;

    public MediaUploadAdapter(Context context,PttService pttService) {
        inflater = LayoutInflater.from(context);
        items = new ArrayList();
        this.context = context;
        this.pttService=pttService;
    }


    /**
     * Uses List.remove(Object), so only the first entry equal to the given one is dropped; the
     * list is not redrawn here.
     */
    final void removeItem(MediaUploadEntity mediaUploadEntity) {
        items.remove(mediaUploadEntity);
    }
    /**
     * Empties the list without redrawing; DeleteAllClickListener redraws after calling it.
     */
    public void clearItems(){
        items.clear();
    }
    /**
     * Inserts at index 0, so the most recently added entry is shown at the top.
     */
    public void addItem(MediaUploadEntity mediaUploadEntity) {
        items.add(0,mediaUploadEntity);
    }

    /**
     * Only the first entry with this id is changed; its upload state is what the state icon shows.
     */
    public void updateUploadStatus(Long id, int uploadState) {
        for(Object obj : items) {
            MediaUploadEntity entity = (MediaUploadEntity)obj;
            // Ids are compared with equals, so two distinct Long objects that hold the same value
            // still match.
            if(id.equals(entity.getId())) {
                entity.setUploadState(uploadState);
                break;
            }
        }
    }

    /**
     * Copies the entries one by one into the adapter's own list, so the caller's list can change
     * afterwards without affecting the rows.
     */
    public void setItems(List mediaUploadEntities) {
        items.clear();
        for(Object obj : mediaUploadEntities) {
            MediaUploadEntity entity = (MediaUploadEntity)obj;
            items.add(entity);
        }
    }
    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Reads the list directly, so a position outside the list throws rather than returning null.
     */
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MediaUploadEntity uploadEntity = (MediaUploadEntity) getItem(position);
        MediaViewHolder holder;
        // The holder is built once per inflated row and stored in the tag; recycled rows get every
        // field set again below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_media_upload, null);
            holder = new MediaViewHolder(this);
            holder.thumbView = (ImageView) convertView.findViewById(R.id.img_media);
            holder.descView = (TextView) convertView.findViewById(R.id.txt_desc);
            holder.dateView = (TextView) convertView.findViewById(R.id.txt_date);
            holder.sizeView = (TextView) convertView.findViewById(R.id.txt_size);
            holder.stateView = (ImageView) convertView.findViewById(R.id.img_state);
            convertView.setTag(holder);
        } else {
            holder = (MediaViewHolder) convertView.getTag();
        }
        // Only types 0 and 1 get a thumbnail, and only when a file exists at the remote url. The
        // thumbnail is 54dp square converted to pixels; any other row, or a failed load, shows
        // media_error.
        holder.thumbView.setImageResource(R.drawable.media_error);
        if (uploadEntity.getMediaType() == 0) {
            if (FileUtils.isFileExist(uploadEntity.getPath())) {
                Bitmap bitmap = FileUtils.loadThumbnail(uploadEntity.getPath(), ScreenUtil.getInstance(context).dpToPx(54), ScreenUtil.getInstance(context).dpToPx(54));
                if (bitmap == null) {
                    holder.thumbView.setImageResource(R.drawable.media_error);
                } else {
                    holder.thumbView.setImageBitmap(bitmap);
                }
            }
        } else if(uploadEntity.getMediaType() == 1) {
            if (FileUtils.isFileExist(uploadEntity.getPath())) {
                // Type 1 calls the loadThumbnail overload that takes the extra argument 3.
                Bitmap bitmap = FileUtils.loadThumbnail(uploadEntity.getPath(), ScreenUtil.getInstance(context).dpToPx(54), ScreenUtil.getInstance(context).dpToPx(54), 3);
                if (bitmap == null) {
                    holder.thumbView.setImageResource(R.drawable.media_error);
                } else {
                    holder.thumbView.setImageBitmap(bitmap);
                }
            }
        }
        holder.descView.setText(uploadEntity.getDescription());
        // The created time and the size are formatted through TimeUtil and AppUtils before they
        // are shown.
        holder.dateView.setText(TimeUtil.formatTime(uploadEntity.getCreated()));
        holder.sizeView.setText(AppUtils.formatSize(uploadEntity.getSize()));
        //uploadState : 0)上传中 1)上传失败 其他)上传成功
        if(uploadEntity.getUploadState()==0){
            holder.stateView.setImageResource(R.drawable.upload_processing);
        }else if(uploadEntity.getUploadState()==1){
            holder.stateView.setImageResource(R.drawable.upload_fail);
        }else{
            holder.stateView.setImageResource(R.drawable.upload_success);
        }
        return convertView;
    }

    /**
     * Media types 0 and 1 open MediaUploadCollectActivity with the entry's id as mediaId and its
     * type as mediaType; any other type does nothing.
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        MediaUploadEntity mediaUploadEntity = (MediaUploadEntity)getItem(position);
        if(mediaUploadEntity != null) {
            if(mediaUploadEntity.getMediaType() == 0) {
                Intent intent = new Intent(context, MediaUploadCollectActivity.class);
                intent.putExtra("mediaId", mediaUploadEntity.getId());
                intent.putExtra("mediaType", 0);
                context.startActivity(intent);
            } else if(1 == mediaUploadEntity.getMediaType()) {
                Intent intent = new Intent(context, MediaUploadCollectActivity.class);
                intent.putExtra("mediaId", mediaUploadEntity.getId());
                intent.putExtra("mediaType", 1);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Builds a menu dialog titled with the entry's description and wires its delete and delete-all
     * rows to listeners that hold this adapter and the dialog; returning true consumes the long
     * press, so no item click follows.
     */
    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        MediaUploadEntity mediaUploadEntity = (MediaUploadEntity)getItem(position);
        if (mediaUploadEntity == null) {
            // Returning false leaves the long press unconsumed when no entry is found.
            logger.error("onItemLongClick mediaUploadEntity is null position: %d", position);
            return false;
        }
        View customView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_menu_media, null);

        AlertDialog dialog = AppUtils.createDialog(context, customView);

        TextView titleView = (TextView) customView.findViewById(R.id.txt_title);
        RelativeLayout deleteLayout = (RelativeLayout) customView.findViewById(R.id.layout_delete);
        RelativeLayout deleteAllLayout = (RelativeLayout) customView.findViewById(R.id.layout_delete_all);

        titleView.setText(mediaUploadEntity.getDescription());
        // Each long press creates fresh listeners bound to the pressed entry, so the delete row
        // removes exactly that entry.
        deleteLayout.setOnClickListener(new DeleteItemClickListener(this,dialog,mediaUploadEntity));
        deleteAllLayout.setOnClickListener(new DeleteAllClickListener(this,dialog));
        return true;
    }
}
