/*
 * Shows one department level as department rows followed by contact rows, like ContactListAdapter
 * but with no display modes, selection or search. getView builds a fresh row for every position
 * and stores a holder with the entity as the row's tag. The click handlers read the entity back
 * from that tag, not from the position. A department click loads that department's children and
 * users into the two lists, and a contact long click builds the same contact menu as
 * ContactListAdapter.
 */
package com.dalvelio.ptt.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dalvelio.ptt.R;
import com.dalvelio.ptt.db.entity.DepartEntity;
import com.dalvelio.ptt.db.entity.RecordEntity;
import com.dalvelio.ptt.pttservice.service.PttService;
import com.dalvelio.ptt.util.AppUtils;
import com.dalvelio.ptt.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class SimpleContactListAdapter extends BaseAdapter
        implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {
    private Logger logger = Logger.getLogger(SimpleContactListAdapter.class);

    Context context;
    PttService pttService;


    /**
     * RecordEntity rows, listed before the contacts.
     */
    private List departments = new ArrayList();
    /**
     * DepartEntity rows, listed after the departments.
     */
    private List contacts = new ArrayList();

    private int currentDepartId = 0;

    public SimpleContactListAdapter(Context context, PttService pttService) {
        this.context = context;
        this.pttService = pttService;
        this.currentDepartId = 0;
    }

    /**
     * Inflates a new item_contact row on each call and binds the avatar, short name, name and
     * phone; no view is reused.
     */
    private View buildContactView(DepartEntity departEntity, ViewGroup parent) {
        CallMemberViewHolder viewHolder = new CallMemberViewHolder();
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_contact, parent, false);
        viewHolder.avatarView = (RoundedImageView) itemView.findViewById(R.id.img_contact);
        viewHolder.shortNameView = (TextView) itemView.findViewById(R.id.txt_contact_short_name);
        viewHolder.nameView = (TextView) itemView.findViewById(R.id.txt_contact_name);
        viewHolder.phoneView = (TextView) itemView.findViewById(R.id.txt_desc);
        // The holder carries the entity so onItemClick and onItemLongClick can recover it from the
        // clicked view.
        viewHolder.contact = departEntity;
        itemView.setTag(viewHolder);

        viewHolder.avatarView.setImageResource(AppUtils.getAvatarResId(departEntity.getContactName().hashCode()));
        viewHolder.shortNameView.setText(AppUtils.getShortName(departEntity.getContactName(), 2));
        viewHolder.nameView.setText(departEntity.getContactName());
        viewHolder.phoneView.setText(departEntity.getPhone());
        return itemView;
    }

    /**
     * Inflates a new item_depart row. The expand icon shows only when the department has child
     * departments or users.
     */
    private View buildDepartView(RecordEntity recordEntity, ViewGroup parent) {
        GroupViewHolder viewHolder = new GroupViewHolder();
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_depart, parent, false);
        viewHolder.iconView = (ImageView) itemView.findViewById(R.id.img_lower_level);
        viewHolder.nameView = (TextView) itemView.findViewById(R.id.txt_depart_name);
        viewHolder.depart = recordEntity;
        itemView.setTag(viewHolder);

        if (pttService.getGroupManager().getDepartsByParent(recordEntity.getDepartId()).size() <= 0
                && pttService.getGroupManager().getUsersByDepart(recordEntity.getDepartId()).size() <= 0) {
            viewHolder.iconView.setVisibility(View.GONE);
        } else {
            viewHolder.iconView.setVisibility(View.VISIBLE);
        }
        viewHolder.nameView.setText(recordEntity.getName());
        return itemView;
    }

    public int getCurrentDepartId() {
        return currentDepartId;
    }

    public void setCurrentDepartId(int departId) {
        currentDepartId = departId;
    }

    /**
     * Replacing either list notifies the view; null or empty input leaves that list empty.
     */
    public void setDepartments(List departments) {
        this.departments.clear();
        if (null != departments && departments.size() > 0) {
            this.departments.addAll(departments);
            notifyDataSetChanged();
        } else {
            notifyDataSetChanged();
        }
    }

    public void setContacts(List contacts) {
        this.contacts.clear();
        if (null != contacts && contacts.size() > 0) {
            this.contacts.addAll(contacts);
            notifyDataSetChanged();
        } else {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Departments come first. Example: 3 departments and 4 contacts give 7 rows, with position
        // 3 mapping to contacts.get(0).
        return departments.size() + contacts.size();
    }

    @Override
    public Object getItem(int position) {
        // Negative positions read the first row. Positions at or past getCount throw
        // IndexOutOfBoundsException.
        if (position < 0) {
            position = 0;
        }
        return departments.size() > position ?
                departments.get(position) : contacts.get(position - departments.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        Object entity = getItem(position);
        if (null == entity) {
            logger.error("getView is null! position:%d", position);
            return null;
        }

        if (entity instanceof DepartEntity) {
            // convertView is ignored and replaced, so every call inflates. An entity of neither
            // type returns convertView unchanged.
            convertView = buildContactView(
                    (DepartEntity) entity, parent);
        } else if (entity instanceof RecordEntity) {
            convertView = buildDepartView(
                    (RecordEntity) entity, parent);
        }

        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
        // The tag set by buildContactView or buildDepartView identifies the row; a view with no
        // tag is ignored.
        Object obj = view.getTag();
        if (null == obj) {
            return;
        }
        if (obj instanceof CallMemberViewHolder) {
            CallMemberViewHolder viewHolder = (CallMemberViewHolder) obj;
            DepartEntity contact = viewHolder.contact;
            // 开启个人详情
            AppUtils.openUserInfo(context, contact.getPhone());
        } else if (obj instanceof GroupViewHolder) {
            GroupViewHolder viewHolder = (GroupViewHolder) obj;
            RecordEntity depart = viewHolder.depart;

            // Drill-down: both lists are replaced with the clicked department's children and
            // users, and currentDepartId follows it.
            List departments = pttService.getGroupManager().getDepartsByParent(depart.getDepartId());
            List contacts = pttService.getGroupManager().getUsersByDepart(depart.getDepartId());
            currentDepartId = depart.getDepartId();

            setDepartments(departments);
            setContacts(contacts);
        }


    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, final View view, final int position, long id) {
        // Long clicks are consumed in every case, including untagged and department rows, so they
        // never also trigger an item click.
        Object obj = view.getTag();
        if (null == obj) {
            return true;
        }
        if (obj instanceof CallMemberViewHolder) {
            CallMemberViewHolder viewHolder = (CallMemberViewHolder) obj;
            DepartEntity contact = viewHolder.contact;

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View dialogView = inflater.inflate(R.layout.dialog_menu_contact, null);
            AlertDialog alertDialog = AppUtils.createDialog(context, dialogView);

            TextView titleText = (TextView) dialogView.findViewById(R.id.txt_title);
            RelativeLayout viewInfoLayout = (RelativeLayout) dialogView.findViewById(R.id.layout_view_info);
            RelativeLayout callLayout = (RelativeLayout) dialogView.findViewById(R.id.layout_call);
            RelativeLayout smsLayout = (RelativeLayout) dialogView.findViewById(R.id.layout_send_sms);
            RelativeLayout emailLayout = (RelativeLayout) dialogView.findViewById(R.id.layout_send_email);
            RelativeLayout chatLayout = (RelativeLayout) dialogView.findViewById(R.id.layout_make_chat);
            titleText.setText(contact.getContactName());
            // The menu actions read only the context and the service of the adapter they are given.
            ContactListAdapter menuAdapter = new ContactListAdapter(context, pttService);
            viewInfoLayout.setOnClickListener(new ViewInfoClickListener(menuAdapter, alertDialog, contact));
            callLayout.setOnClickListener(new CallClickListener(menuAdapter, alertDialog, contact));
            smsLayout.setOnClickListener(new SmsClickListener(menuAdapter, alertDialog, contact));
            emailLayout.setOnClickListener(new EmailClickListener(menuAdapter, alertDialog, contact));
            chatLayout.setOnClickListener(new ChatClickListener(menuAdapter, alertDialog, contact));

        }
        return true;
    }

}
