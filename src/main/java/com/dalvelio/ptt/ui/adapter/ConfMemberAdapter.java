/*
 * Lists contacts for a conference, with an action button on each row. setMembers copies the given
 * contacts in and refreshes. getView binds a row, colouring the avatar and showing the button
 * depending on whether CcpHelper reports the contact as a room member. A tap on the button goes
 * through MemberActionClickListener to the MemberSelectListener given at construction, carrying
 * the contact's name value.
 */
package com.dalvelio.ptt.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dalvelio.ptt.R;
import com.dalvelio.ptt.db.entity.DepartEntity;
import com.dalvelio.ptt.util.AppUtils;
import com.dalvelio.ptt.util.Logger;
import com.dalvelio.voice.CcpHelper;

import java.util.ArrayList;
import java.util.List;

public class ConfMemberAdapter extends BaseAdapter {
	private Logger logger = Logger.getLogger(ConfMemberAdapter.class);
	private List<DepartEntity> items;
	private Context context;
	MemberSelectListener listener;
	
	public ConfMemberAdapter(Context context, MemberSelectListener listener) {
		this.items = new ArrayList<DepartEntity>();
		this.context = context;
		this.listener = listener;
	}

	/**
	 * The given contacts are copied into the adapter's own list, so later changes to the caller's
	 * list are not seen until the next call.
	 */
	public void setMembers(List<DepartEntity> models) {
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
		logger.info("getView position:%d, member size:%d", position, items.size());
		DepartEntity contact = items.get(position);
		ConfMemberHolder holder = null;
		// With no recycled view, the member row layout is inflated and its four views are cached
		// in a holder stored in the tag; otherwise the tag's holder is reused.
		if (view == null) {
			LayoutInflater flater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = flater.inflate(R.layout.item_conf_member, null);
			holder = new ConfMemberHolder(this);
			holder.avatar = (RoundedImageView)view.findViewById(R.id.img_contact);
			holder.shortNameText = (TextView)view.findViewById(R.id.txt_contact_short_name);
			holder.nameText = (TextView)view.findViewById(R.id.txt_contact_name);
			holder.actionButton = (Button)view.findViewById(R.id.btn_ctrl);
			view.setTag(holder);
		} else {
			holder = (ConfMemberHolder)view.getTag();
		}
		
		// The number field takes the contact's name value, and the click listener reads it from
		// the holder when the button is tapped.
		holder.number = contact.getName();
		// A new listener is set on each bind; because it reads the holder at click time, a
		// recycled row reports the contact bound most recently.
		holder.actionButton.setOnClickListener(new MemberActionClickListener(this, holder));
		// Membership is checked by the voipId value. An empty value counts as not in the room.
		if (!TextUtils.isEmpty(contact.getVoipId()) && CcpHelper.getInstance().isRoomMember(contact.getVoipId())) {
			// Members get the cor18 colour with the button hidden; everyone else gets cor5 with
			// the button shown.
			holder.avatar.setImageResource(R.color.cor18);
			holder.actionButton.setVisibility(View.GONE);
		} else {
			holder.avatar.setImageResource(R.color.cor5);
			holder.actionButton.setVisibility(View.VISIBLE);
		}
		String contactName = contact.getContactName();
		// The short-name text comes from AppUtils.getShortName with 2 as its second argument,
		// while the full name goes to the second text view.
		holder.shortNameText.setText(AppUtils.getShortName(contactName, 2));
		holder.nameText.setText(contact.getContactName());
		return view;
	}
}
