/*
 * Feeds a grid of contacts, each cell showing an avatar and a short name. setItems copies the
 * given contacts into the adapter's own list and refreshes. getView reuses recycled cells through
 * a ContactGridHolder in the view tag and rebinds every field for the contact at that position.
 */
package com.dalvelio.ptt.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dalvelio.ptt.R;
import com.dalvelio.ptt.db.entity.DepartEntity;
import com.dalvelio.ptt.util.AppUtils;
import com.dalvelio.ptt.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class ContactGridAdapter extends BaseAdapter {
	private Logger logger = Logger.getLogger(ContactGridAdapter.class);
	private List<DepartEntity> items;
	private Context context;
	
	public ContactGridAdapter(Context context) {
		this.items = new ArrayList<DepartEntity>();
		this.context = context;
	}

	public void setItems(List<DepartEntity> models) {
		this.items.clear();
		this.items.addAll(models);
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return (items != null ? items.size() : 0);
	}

	@Override
	public Object getItem(int index) {
		return (items != null ? items.get(index) : null);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		logger.info("getView position:%d, contact size:%d", position, items.size());
		DepartEntity contact = items.get(position);
		ContactGridHolder holder = null;
		// With no recycled view, the grid cell layout is inflated once and its avatar and name
		// views are cached in the tag.
		if (view == null) {
			LayoutInflater flater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = flater.inflate(R.layout.item_chat_grid_contact, null);
			holder = new ContactGridHolder(this);
			holder.avatar = (RoundedImageView)view.findViewById(R.id.img_contact);
			holder.nameText = (TextView)view.findViewById(R.id.txt_contact_short_name);
			view.setTag(holder);
		} else {
			holder = (ContactGridHolder)view.getTag();
		}
		
		holder.number = contact.getName();
		// The avatar resource is picked from the contact name's hashCode, which String computes
		// from the characters alone, so equal names pass the same value. A null name throws here.
		holder.avatar.setImageResource(AppUtils.getAvatarResId(contact.getContactName().hashCode()));
		String contactName = contact.getContactName();
		// Only the short name from AppUtils.getShortName with 2 is shown; no full-name view is
		// bound in a cell.
		holder.nameText.setText(AppUtils.getShortName(contactName, 2));
		return view;
	}
}
