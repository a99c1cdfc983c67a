/*
 * Backs a list of chat rooms. setRooms sorts the given rooms by a name key, replaces the adapter's
 * own list with them and asks attached views to refresh. getView then fills one row per room,
 * reusing recycled views through a ChatroomHolder kept in the view tag. On every bind it looks up
 * the creator's display name through the PttService group manager.
 */
package com.dalvelio.ptt.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinofen.phone.core.voice.model.chatroom.Chatroom;
import com.dalvelio.ptt.R;
import com.dalvelio.ptt.db.entity.DepartEntity;
import com.dalvelio.ptt.pttservice.service.PttService;
import com.dalvelio.ptt.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChatroomAdapter extends BaseAdapter {
	private Logger logger = Logger.getLogger(ChatroomAdapter.class);
	private List<Chatroom> items;
	private Context context;
	private PttService service;
	
	public ChatroomAdapter(Context context, PttService service) {
		this.items = new ArrayList<Chatroom>();
		this.context = context;
		this.service = service;
	}

	public void setRooms(List<Chatroom> models) {
		try {
			// The caller's list is sorted in place before it is copied. Any exception from the
			// comparator is swallowed, so the rooms are still stored and shown.
			Collections.sort(models, new ChatroomNameComparator(this));
		} catch (Exception e) {
		}
		
		// The adapter keeps its own list, so later changes to the caller's list do not reach it
		// until setRooms is called again.
		this.items.clear();
		this.items.addAll(models);
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int index) {
		return items.get(index);
	}

	@Override
	public long getItemId(int index) {
		// The row position serves as the id, so ids do not follow a room across setRooms calls.
		return index;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		logger.info("getView position:%d, member size:%d", position, items.size());
		Chatroom room = items.get(position);
		ChatroomHolder holder = null;
		// A null view means no recycled row is available, so the row layout is inflated once and
		// its text views are cached in the tag; otherwise the cached holder is reused.
		if (view == null) {
			LayoutInflater flater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = flater.inflate(R.layout.item_conf, null);
			holder = new ChatroomHolder(this);
			holder.roomName = (TextView)view.findViewById(R.id.txt_conf_name);
			holder.creator = (TextView)view.findViewById(R.id.txt_creator);
			view.setTag(holder);
		} else {
			holder = (ChatroomHolder)view.getTag();
		}
		
		// Every field is rewritten on each bind because a recycled holder still carries the
		// previous room's values.
		holder.roomNo = room.getRoomNo();
		holder.roomName.setText(room.getRoomName());
		// If no creator is found, the creator text is left empty for this row.
		DepartEntity creator = service.getGroupManager().getUserByVoipId(room.getCreator());
		if (creator != null) {
			holder.creator.setText(creator.getContactName());
		} else {
			holder.creator.setText("");
		}
		return view;
	}
}
