/*
 * Shows contacts as a grid of item_chat_grid_member cells. setMembers replaces the held list and
 * redraws, and getView binds each ContactEntity to a MemberViewHolder kept in the cell's tag. Each
 * bind attaches a MemberClickListener to the avatar, which dials the member's phone through the
 * package-visible context.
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
import com.dalvelio.ptt.db.entity.ContactEntity;
import com.dalvelio.ptt.util.AppUtils;
import com.dalvelio.ptt.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class MemberGridAdapter extends BaseAdapter {

    private Logger logger = Logger.getLogger(MemberGridAdapter.class);

    /**
     * The adapter's own list; setMembers copies into it instead of keeping the caller's list.
     */
    private List members = new ArrayList(); //ArrayList<ContactEntity>

    Context context;

    public MemberGridAdapter(Context context) {
        this.context = context;
    }

    /**
     * Clears before copying, so the grid shows exactly the given members.
     */
    public void setMembers(List members) {
        this.members.clear();
        this.members.addAll(members);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return members != null ? members.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return members != null ? members.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        logger.debug("getView position:%d, member size:%d", position, members.size());

        ContactEntity memberEntity = (ContactEntity) members.get(position);

        MemberViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the root layout attributes from the XML are not
            // applied.
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_chat_grid_member, null);
            holder = new MemberViewHolder(this);
            holder.avatarView = (RoundedImageView) convertView.findViewById(R.id.img_member);
            holder.shortNameView = (TextView) convertView.findViewById(R.id.txt_member_short_name);
            holder.nameView = (TextView) convertView.findViewById(R.id.txt_member_name);
            holder.memberId = memberEntity.getPhone();
            convertView.setTag(holder);
        } else {
            holder = (MemberViewHolder) convertView.getTag();
        }
        // A new listener is attached on every bind, so a recycled cell dials the member it
        // currently shows, not the one it was inflated for.
        holder.avatarView.setOnClickListener(new MemberClickListener(this, memberEntity));
        // Status 1 (online) members get the cor18 fill and all others get cor5.
        if(memberEntity.getStatus() == 1) {
            holder.avatarView.setImageResource(R.color.cor18);
        }else{
            holder.avatarView.setImageResource(R.color.cor5);
        }
        String name = memberEntity.getName();
        // The short label comes from AppUtils.getShortName with 2 as its second argument, and the
        // full name goes to the name view.
        holder.shortNameView.setText(AppUtils.getShortName(name, 2));
        holder.nameView.setText(memberEntity.getName());
        return convertView;
    }
}
