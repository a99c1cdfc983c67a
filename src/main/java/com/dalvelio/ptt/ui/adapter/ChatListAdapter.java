/*
 * Backs a call list. setCallEntities and updateCallEntity change the held list and trigger a
 * redraw. getView binds each CallEntity into a recycled item_chat row through a ChatItemHolder
 * kept in the view's tag. The highlighted call id is shared state that is read while binding.
 * Status and call type together decide the view type, the avatar, the background and the member
 * label.
 */
package com.dalvelio.ptt.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvelio.ptt.R;
import com.dalvelio.ptt.db.entity.CallEntity;
import com.dalvelio.ptt.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists calls, all rows inflated from item_chat. Rows with status 4 get the active background, a
 * (onlineCount/memberCount) label and the extra label row. Every other status gets the plain look.
 */
@SuppressLint("ResourceAsColor")
public class ChatListAdapter extends BaseAdapter {

    private Logger logger = Logger.getLogger(ChatListAdapter.class);

    private LayoutInflater inflater = null;
    /**
     * Holds the adapter's own copy of the CallEntity references; setCallEntities refills it
     * instead of keeping the caller's list, so later changes to that list do not reach the rows.
     */
    private List callEntities = new ArrayList(); //ArrayList<CallEntity>
    private Context context;
    private String highlightedId = "";

    public ChatListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Bounds-checked lookup: a position below zero, or at or past the size, gives null instead of
     * an exception, and getItem relies on this.
     */
    public CallEntity getCallEntity(int position) {
        logger.debug("getItem position ", position);
        if(position >= callEntities.size() || position < 0) {
            return null;
        }
        return (CallEntity) callEntities.get(position);
    }

    /**
     * Replaces only the first entry whose callId equals the given one, then redraws; when no entry
     * matches, the list stays unchanged and no redraw happens.
     */
    public void updateCallEntity(CallEntity callEntity) {
        logger.debug("setData callEntity");
        for (int i = 0; i < callEntities.size(); i++) {
            CallEntity item = (CallEntity) callEntities.get(i);
            if(item.getCallId().equals(callEntity.getCallId())) {
                callEntities.set(i, callEntity);
                notifyDataSetChanged();
                break;
            }
        }
    }


    /**
     * Only stores the id; rows show the change the next time getView runs, for example after a
     * notifyDataSetChanged call.
     */
    public void setHighlightedId(String id){
        highlightedId = id;
    }

    /**
     * Clears before copying, so the list then holds exactly the given entries, and then redraws.
     */
    public void setCallEntities(List callEntities) {
        logger.debug("setData callEntity List");
        this.callEntities.clear();
        this.callEntities.addAll(callEntities);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return callEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return getCallEntity(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    /**
     * Maps status and call type to one of the four types that getViewTypeCount declares. With
     * status 4, call type 0 or 1 gives 3 and type 2 or 3 gives 1. With any other status, type 0 or
     * 1 gives 2 and type 2 or 3 gives 0. Any other call type gives 2. For example, status 4 with
     * type 3 gives 1.
     */
    @Override
    public int getItemViewType(int position) {
        CallEntity callEntity = (CallEntity) callEntities.get(position);
        if(callEntity.getStatus() == 4) {
            switch(callEntity.getCallType()) {
                case 0:
                case 1:return 3;
                case 2:
                case 3:return 1;
                default:return 2;
            }
        } else {
            switch (callEntity.getCallType()) {
                case 0:
                case 1:return 2;
                case 2:
                case 3:return 0;
                default:return 2;
            }
        }
    }

   @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatItemHolder holder;
        CallEntity callEntity = (CallEntity)callEntities.get(position);
        // A new row is inflated and its views are looked up once; recycled rows reuse the holder
        // stored in the tag, so every field set below must be set again on each bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_chat, parent, false);
            holder = new ChatItemHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.img_chat);
            holder.nameText = (TextView) convertView.findViewById(R.id.txt_chat_name);
            holder.memberLayout = (LinearLayout) convertView.findViewById(R.id.layout_member);
            holder.statusIcon = (ImageView) convertView.findViewById(R.id.img_member);
            holder.memberText = (TextView) convertView.findViewById(R.id.txt_member);
            holder.msgCountText = (TextView) convertView.findViewById(R.id.txt_msg_count);
            holder.noDisturbIcon = (ImageView) convertView.findViewById(R.id.img_no_disturb);
            holder.extraText = (TextView) convertView.findViewById(R.id.txt_burst_attach);
            holder.avatar.setImageResource(R.drawable.public_avatar_n_group);

            convertView.setTag(holder);

        } else {
            holder = (ChatItemHolder) convertView.getTag();
        }
        holder.nameText.setText(callEntity.getName());
        if(callEntity.getStatus() == 4) {
            holder.statusIcon.setImageResource(R.drawable.call_member);
            holder.memberText.setText("("+callEntity.getOnlineCount()+"/"+callEntity.getMemberCount()+")");
            convertView.setBackgroundResource(R.drawable.list_item_chat_active_bk);
            // The extra label is made visible here because the plain branch hides it, and a row
            // can be reused across both branches.
            holder.extraText.setVisibility(View.VISIBLE);
            // Only the call whose id matches the stored highlighted id shows the ptt text; every
            // other active row clears the label.
            if (callEntity.getCallId().equals(highlightedId)) {
                holder.extraText.setText(R.string.ptt);
            } else  {
                holder.extraText.setText("");
            }
            switch(callEntity.getCallType()) {
                case 0:
                case 1:holder.avatar.setImageResource(R.drawable.public_avatar_s_group);break;
                case 2:
                case 3:holder.avatar.setImageResource(R.drawable.public_avatar_s);break;
                default:break;
            }
            // Burst state overrides the count label set above: 1 shows the talking title, 2 shows
            // the user title followed by the talker's name, and any other value keeps the
            // (online/member) count.
            if (callEntity.getBurstState() == 1) {
                holder.statusIcon.setImageResource(R.drawable.chat_talking);
                holder.memberText.setText(R.string.title_burst_talking);
            } else if (callEntity.getBurstState() == 2) {
                holder.statusIcon.setImageResource(R.drawable.chat_talking);
                holder.memberText.setText(context.getResources().getString(R.string.title_burst_user) + callEntity.getTalkerName());
            }

        } else {
            holder.statusIcon.setImageResource(R.drawable.group_member);
            // Plain rows show only the member count, for example 12, without the online part.
            holder.memberText.setText(String.valueOf(callEntity.getMemberCount()));
            convertView.setBackgroundResource(R.drawable.list_item_selected);
            holder.extraText.setVisibility(View.GONE);
            switch(callEntity.getCallType()) {
                case 0:
                case 1:holder.avatar.setImageResource(R.drawable.public_avatar_n_group);break;
                case 2:
                case 3:holder.avatar.setImageResource(R.drawable.public_avatar_n);break;
                default:break;
            }
        }

        return convertView;
    }
}
