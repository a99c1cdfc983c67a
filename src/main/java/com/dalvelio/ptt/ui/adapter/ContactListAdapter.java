/*
 * Backs a contact list view that shows department rows first and contact rows after them in one
 * flat index, with four ways to bind a contact row chosen by the display mode. setDepartments,
 * setContacts and resetContacts replace the two lists and notify the view. getItem maps a position
 * into them, and getView binds that item through a holder kept in the row's tag. Clicking a
 * department drills down by loading its child departments and users into this same adapter;
 * clicking a contact opens its details, and a long click opens a menu whose actions are small
 * listener classes that read this adapter's context and service. Selections are kept by phone
 * number across these reloads.
 */
package com.dalvelio.ptt.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dalvelio.ptt.R;
import com.dalvelio.ptt.db.entity.DepartEntity;
import com.dalvelio.ptt.db.entity.RecordEntity;
import com.dalvelio.ptt.pttservice.service.PttService;
import com.dalvelio.ptt.util.AppUtils;
import com.dalvelio.ptt.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ContactListAdapter extends BaseAdapter
        implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener,
        SectionIndexer {

    private static final int SECTION_MODE = 0;
    private static final int SEARCH_MODE = 1;

    /**
     * Phone number of the user; the row with this phone shows checked and can't be toggled. It
     * stays null under the two-argument constructor, and then no contact's phone equals it.
     */
    private String selfNumber;

    private Logger logger = Logger.getLogger(ContactListAdapter.class);

    /**
     * Package-visible so the menu listener classes in this package can read the context and the
     * service.
     */
    Context context;
    PttService pttService;

    /**
     * Holds DepartEntity contacts; the section binders and getPositionForSection cast its elements
     * to that type.
     */
    private List contacts = new ArrayList();
    /**
     * Holds RecordEntity department rows, always placed before the contacts in list positions.
     */
    private List departments = new ArrayList();
    /**
     * Maps phone number to DepartEntity, so selecting the same phone twice keeps one entry. The
     * list setters never clear it, so selections survive drill-down and list replacement.
     */
    private HashMap selectedContacts = new HashMap();
    private String searchKeyword;
    /**
     * Compared against contact names. A null list means nothing is excluded.
     */
    private ArrayList excludedNumbers;

    /**
     * Starts at 0 and changes only through the setter or a department click in onItemClick.
     */
    private int currentDepartId = 0;

    // 显示模式 0：分段； 1：搜索； 3：可勾选搜索； 其他：可勾选分段
    private int displayMode = SECTION_MODE;
    // 勾选模式 1：无更新时间的联系人不可勾选
    private int selectionMode;

    /**
     * Leaves selfNumber null, so no row is treated as the user's own.
     */
    public ContactListAdapter(Context context, PttService pttService) {
        this.context = context;
        this.pttService = pttService;
    }

    public ContactListAdapter(Context context, PttService pttService, String selfNumber) {
        this.context = context;
        this.pttService = pttService;
        this.selfNumber = selfNumber;
    }

    /**
     * Binds a contact row with an initial-letter header. The first contact, below the departments,
     * always shows its header.
     */
    private void bindSectionContact(ContactViewHolder holder, final DepartEntity contact, int position) {
        // 显示模式
        holder.sectionDivider.setVisibility(View.GONE);
        // Every view is reset first because the holder may come from a recycled row that showed a
        // header or a checkbox for another contact.
        holder.listDivider.setVisibility(View.VISIBLE);
        holder.sectionLabel.setVisibility(View.GONE);
        holder.checkBox.setVisibility(View.GONE);

        // Pinyin names must be non-empty: substring(0, 1) throws on an empty string.
        String sectionLabel = contact.getPinyinName().substring(0, 1);
        // The first contact has no contact before it, so its empty previous label shows the header.
        String prevSectionLabel = position > departments.size()
                ? ((DepartEntity) getItem(position - 1)).getPinyinName().substring(0, 1) : "";
        // Example with 2 departments: a contact at position 3 with pinyin "Liu" after "Li" shares
        // "L" and hides its header, while "Ma" after "Li" shows an "M" header.
        if (TextUtils.isEmpty(prevSectionLabel) || !prevSectionLabel.equals(sectionLabel) || position == 0) {
            holder.sectionDivider.setVisibility(View.VISIBLE);
            holder.listDivider.setVisibility(View.GONE);
            holder.sectionLabel.setVisibility(View.VISIBLE);
            holder.sectionLabel.setText(sectionLabel);
        }
        // The avatar is chosen by AppUtils from the hashCode of the contact name, not from any id.
        holder.avatar.setImageResource(AppUtils.getAvatarResId(contact.getContactName().hashCode()));
        holder.shortNameText.setText(AppUtils.getShortName(contact.getContactName(), 2));
        holder.nameText.setText(contact.getContactName());
        // The description shows the department name looked up by the contact's departId. It is
        // blank when there is no match.
        RecordEntity recordEntity = pttService.getGroupManager().getDepart(contact.getDepartId());
        if (null != recordEntity) {
            holder.descText.setText(recordEntity.getName());
        } else {
            holder.descText.setText("");
        }
    }

    /**
     * The expand icon shows when the department has at least one child department or one user,
     * that is, when a click on it would load something.
     */
    private void bindDepart(DepartViewHolder holder, final RecordEntity depart, int position) {
        if (pttService.getGroupManager().getDepartsByParent(depart.getDepartId()).size() <= 0
                && pttService.getGroupManager().getUsersByDepart(depart.getDepartId()).size() <= 0) {
            holder.expandIcon.setVisibility(View.GONE);
        } else {
            holder.expandIcon.setVisibility(View.VISIBLE);
        }
        holder.nameText.setText(depart.getName());
    }


    /**
     * Binds a search result with no header or checkbox, highlighting the first occurrence of
     * searchKeyword in the name and, separately, in the phone.
     */
    private void bindSearchContact(ContactViewHolder holder, final DepartEntity contact, int position) {
        // 显示模式
        holder.sectionDivider.setVisibility(View.GONE);
        holder.listDivider.setVisibility(View.VISIBLE);
        holder.sectionLabel.setVisibility(View.GONE);
        holder.checkBox.setVisibility(View.GONE);

        holder.avatar.setImageResource(AppUtils.getAvatarResId(contact.getContactName().hashCode()));
        holder.shortNameText.setText(AppUtils.getShortName(contact.getContactName(), 2));
        // searchKeyword must be set before this mode is used, since String.indexOf throws
        // NullPointerException on null. Example: name "Zhang San" and keyword "San" give nameIdx 6
        // and a highlight from 6 to 9. An empty keyword matches at 0 with an empty highlight.
        final int nameIdx = contact.getContactName().indexOf(searchKeyword);
        if (nameIdx >= 0) {
            AppUtils.setHighlightText(holder.nameText,
                    contact.getContactName(), nameIdx, nameIdx + searchKeyword.length());
        } else {
            holder.nameText.setText(contact.getContactName());
        }
        // The phone is tested on its own, so one keyword can highlight both the name and the
        // number in one row.
        final int phoneIdx = contact.getPhone().indexOf(searchKeyword);
        if (phoneIdx >= 0) {
            AppUtils.setHighlightText(holder.descText,
                    contact.getPhone(), phoneIdx, phoneIdx + searchKeyword.length());
        } else {
            holder.descText.setText(contact.getPhone());
        }
    }

    /**
     * Combines the header rule of bindSectionContact with a checkbox, and shows the department
     * name as the description.
     */
    private void bindSelectableContactWithSection(ContactViewHolder holder, final DepartEntity contact, int position) {
        // 显示模式
        holder.sectionDivider.setVisibility(View.GONE);
        holder.listDivider.setVisibility(View.VISIBLE);
        holder.sectionLabel.setVisibility(View.GONE);
        holder.checkBox.setVisibility(View.VISIBLE);

        String sectionLabel = contact.getPinyinName().substring(0, 1);
        String prevSectionLabel = position > departments.size()
                ? ((DepartEntity) getItem(position - 1)).getPinyinName().substring(0, 1) : "";
        // Same header test as bindSectionContact, with the same empty previous label for the first
        // contact.
        if (TextUtils.isEmpty(prevSectionLabel) || !prevSectionLabel.equals(sectionLabel) || position == 0) {
            holder.sectionDivider.setVisibility(View.VISIBLE);
            holder.listDivider.setVisibility(View.GONE);
            holder.sectionLabel.setVisibility(View.VISIBLE);
            holder.sectionLabel.setText(sectionLabel);
        }

        // Self and excluded contacts show checked even though setContactSelected refuses to add
        // them to selectedContacts.
        if (contact.getPhone().equals(selfNumber) || isContactSelected(contact.getPhone())
                || isInExcludedList(contact.getName())) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        // Re-enabled on every bind because a recycled checkbox may still be disabled from another
        // contact.
        holder.checkBox.setEnabled(true);
        // The same three cases make setContactSelected return early, so a disabled row can't
        // change the selection there.
        if (contact.getPhone().equals(selfNumber) || isInExcludedList(contact.getName())
                || (selectionMode == 1 &&
                        TextUtils.isEmpty(contact.getVoipId()))) {
            holder.checkBox.setEnabled(false);
        }

        holder.avatar.setImageResource(AppUtils.getAvatarResId(contact.getContactName().hashCode()));
        holder.shortNameText.setText(AppUtils.getShortName(contact.getContactName(), 2));
        holder.nameText.setText(contact.getContactName());
        RecordEntity recordEntity = pttService.getGroupManager().getDepart(contact.getDepartId());

        if (null != recordEntity) {
            holder.descText.setText(recordEntity.getName());
        } else {
            holder.descText.setText("");
        }

    }

    /**
     * The match is by exact string equality. Callers pass the contact name, as the excluded list
     * holds.
     */
    private boolean isInExcludedList(String phoneNumber) {
        // A null list excludes nothing. Every element must be a non-null String, since each one is
        // cast and then has equals called on it.
        if (excludedNumbers != null) {
            for (Object excludePhoneNumber : excludedNumbers) {
                if (((String) excludePhoneNumber).equals(phoneNumber)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Checkbox row without section headers. Its checked and enabled rules are the same as
     * bindSelectableContactWithSection.
     */
    private void bindSelectableContact(ContactViewHolder holder, final DepartEntity contact, int position) {
        // 显示模式
        holder.sectionDivider.setVisibility(View.GONE);
        holder.listDivider.setVisibility(View.VISIBLE);
        holder.sectionLabel.setVisibility(View.GONE);
        holder.checkBox.setVisibility(View.VISIBLE);

        if (contact.getPhone().equals(selfNumber) || isContactSelected(contact.getPhone())
                 || isInExcludedList(contact.getName())) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        holder.checkBox.setEnabled(true);
        if (contact.getPhone().equals(selfNumber) || isInExcludedList(contact.getName())
                || (selectionMode == 1 &&
                        TextUtils.isEmpty(contact.getVoipId()))) {
            holder.checkBox.setEnabled(false);
        }
        holder.avatar.setImageResource(AppUtils.getAvatarResId(contact.getContactName().hashCode()));
        holder.shortNameText.setText(AppUtils.getShortName(contact.getContactName(), 2));
        holder.nameText.setText(contact.getContactName());
        // Unlike the sectioned variant, the description is the phone rather than the department
        // name.
        holder.descText.setText(contact.getPhone());
    }

    public int getCurrentDepartId() {
        return currentDepartId;
    }

    public void setCurrentDepartId(int departId) {
        this.currentDepartId = departId;
    }

    // 选择联系人
    public void setContactSelected(DepartEntity contact, boolean selected) {
        // Self, excluded and, when selectionMode is 1, contacts with an empty voipId are ignored,
        // so calls for them change nothing.
        if (contact.getPhone().equals(selfNumber) || isInExcludedList(contact.getName())
                || (selectionMode == 1 &&
                TextUtils.isEmpty(contact.getVoipId()))) {
            return;
        }
        if (selected) {
            // Keyed by phone: selecting again replaces the stored entity, and deselecting a phone
            // that was never selected does nothing. No notifyDataSetChanged is called, so visible
            // checkboxes change only on their next bind.
            selectedContacts.put(contact.getPhone(), contact);
        } else {
            selectedContacts.remove(contact.getPhone());
        }
    }

    /**
     * The list is kept by reference, not copied, so later changes to it affect the next bind.
     */
    public void setExcludedNumbers(ArrayList excludedNumbers) {
        this.excludedNumbers = excludedNumbers;
    }

    // 设置联系人数据内容
    public void resetContacts(List contacts) {
        // Unlike setContacts, this also clears the departments, so afterwards the adapter holds
        // only the given contacts. Selections are kept.
        this.contacts.clear();
        this.departments.clear();
        // Null and empty input both leave the lists empty, and the view is notified either way.
        if (null != contacts && contacts.size() > 0) {
            this.contacts.addAll(contacts);
            notifyDataSetChanged();
        } else {
            notifyDataSetChanged();
        }
    }

    // 判断联系人是否已经选择
    public boolean isContactSelected(String phone) {
        // Lookup is by phone only, so two entities with the same phone count as one selection.
        return selectedContacts.containsKey(phone);
    }

    public int getDisplayMode() {
        return displayMode;
    }

    // 设置显示模式
    public void setDisplayMode(int displayMode) {
        // Takes effect at the next bind; no notifyDataSetChanged is called here.
        this.displayMode = displayMode;
    }

    // 设置搜索关键字
    public void setSearchKeyword(String keyword) {
        // Read by bindSearchContact on each bind; the view is not notified here.
        searchKeyword = keyword;
    }

    // 设置相关联系人
    public void setContacts(List contacts) {
        // Replaces only the contacts; the departments stay in front of them.
        this.contacts.clear();
        if (null != contacts && contacts.size() > 0) {
            this.contacts.addAll(contacts);
            notifyDataSetChanged();
        } else {
            notifyDataSetChanged();
        }
    }

    // 获取当前选择联系人列表
    public List getSelectedContacts() {
        // Returns a new list, so changing it does not alter the map. Its order follows HashMap
        // iteration and is unspecified.
        return new ArrayList<>(selectedContacts.values());
    }

    // 设置勾选模式
    public void setSelectionMode(int mode) {
        this.selectionMode = mode;
    }

    /**
     * Replaces only the departments. Every contact position shifts by the change in their count.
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


    @Override
    public int getCount() {
        // Departments come first. Example: 2 departments and 5 contacts give 7 rows.
        return departments.size() + contacts.size();
    }

    @Override
    public Object getItem(int position) {
        // A negative position is clamped to 0.
        if (position < 0) {
            position = 0;
        }
        // Example with 2 departments: position 1 is departments.get(1) and position 3 is
        // contacts.get(1). A position at or past getCount throws IndexOutOfBoundsException from
        // contacts.get.
        return departments.size() > position ?
                departments.get(position) : contacts.get(position - departments.size());
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id points at a different item after the lists
        // change.
        return position;
    }

    /**
     * section is compared as a character code, so 65 matches a pinyin name starting with 'A'. The
     * result is a list position, after the departments. It returns -1 when no contact starts with
     * that character.
     */
    @Override
    public int getPositionForSection(int section) {
        logger.debug("getPositionForSection secton:%d", section);
        // Scans the contacts in list order and returns the first match. Example: with 2
        // departments and the first "B" contact at index 4, section 66 gives 6.
        for (int i = 0, length = contacts.size(); i < length; i++) {
            DepartEntity contact = (DepartEntity) contacts.get(i);
            // The first char is compared with the int section; an empty pinyin name throws from
            // charAt.
            if (contact.getPinyinName().charAt(0) == section) {
                return departments.size() + i;
            }
        }
        logger.error("getPositionForSection can't find such section:%d", section);
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Always 0, and getSections returns no sections, so getPositionForSection is the only
        // method here that maps sections.
        return 0;
    }

    @Override
    public Object[] getSections() {
        return new Object[0];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        Object entity = getItem(position);
        // getItem returns null only when a list holds a null element, and such a row gets no view.
        if (null == entity) {
            logger.error("getView is null! position:%d", position);
            return null;
        }

        if (entity instanceof DepartEntity) {
            DepartEntity contact = (DepartEntity) entity;
            ContactViewHolder viewHolder; // view lookup cache stored in tag

            // Check if an existing view is being reused, otherwise inflate the view
            if (convertView == null) {
                viewHolder = new ContactViewHolder();
                // The lookups run once per inflated row; later binds reuse the views kept in the
                // holder.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_contact, parent, false);

                viewHolder.sectionDivider = convertView.findViewById(R.id.section_divider);
                viewHolder.listDivider = convertView.findViewById(R.id.list_divider);
                viewHolder.sectionLabel = (TextView) convertView.findViewById(R.id.txt_contact_section);
                viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox_contact);
                viewHolder.avatar = (RoundedImageView) convertView.findViewById(R.id.img_contact);
                viewHolder.shortNameText = (TextView) convertView.findViewById(R.id.txt_contact_short_name);
                viewHolder.nameText = (TextView) convertView.findViewById(R.id.txt_contact_name);
                viewHolder.descText = (TextView) convertView.findViewById(R.id.txt_desc);
                convertView.setTag(viewHolder);
            } else {
                // BaseAdapter reports one view type by default, so the list may hand back a
                // department row here. A tag of the other holder type forces a fresh inflate.
                Object tag = convertView.getTag();
                if (tag instanceof ContactViewHolder) {
                    viewHolder = (ContactViewHolder) tag;
                } else {
                    viewHolder = new ContactViewHolder();
                    // The recycled department row is not used; a new contact row replaces it.
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_contact, parent, false);
                    viewHolder.sectionDivider = convertView.findViewById(R.id.section_divider);
                    viewHolder.listDivider = convertView.findViewById(R.id.list_divider);
                    viewHolder.sectionLabel = (TextView) convertView.findViewById(R.id.txt_contact_section);
                    viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox_contact);
                    viewHolder.avatar = (RoundedImageView) convertView.findViewById(R.id.img_contact);
                    viewHolder.shortNameText = (TextView) convertView.findViewById(R.id.txt_contact_short_name);
                    viewHolder.nameText = (TextView) convertView.findViewById(R.id.txt_contact_name);
                    viewHolder.descText = (TextView) convertView.findViewById(R.id.txt_desc);
                    convertView.setTag(viewHolder);
                }
            }
            // Populate the data into the template view using the data object
            viewHolder.contact = contact;    // 记下带回数据

            // Mode 3 uses bindSelectableContact, which shows the phone and no headers. Any
            // unmatched value, for example 2, falls through to checkboxes with headers.
            if (displayMode == SEARCH_MODE) {
                bindSearchContact(viewHolder, contact, position);
            } else if (displayMode == SECTION_MODE) {
                bindSectionContact(viewHolder, contact, position);
            } else if (displayMode == 3) {
                bindSelectableContact(viewHolder, contact, position);
            } else {
                bindSelectableContactWithSection(viewHolder, contact, position);
            }

        } else if (entity instanceof RecordEntity) {
            RecordEntity depart = (RecordEntity) entity;
            DepartViewHolder viewHolder; // view lookup cache stored in tag

            // Check if an existing view is being reused, otherwise inflate the view
            if (convertView == null) {
                viewHolder = new DepartViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_depart, parent, false);
                viewHolder.expandIcon = (ImageView) convertView.findViewById(R.id.img_lower_level);
                viewHolder.nameText = (TextView) convertView.findViewById(R.id.txt_depart_name);
                viewHolder.depart = depart;
                convertView.setTag(viewHolder);
            } else {
                Object tag = convertView.getTag();
                // Same recycling rule as for contacts: a contact row handed back here is replaced
                // by a new department row.
                if (tag instanceof DepartViewHolder) {
                    viewHolder = (DepartViewHolder) tag;
                } else {
                    viewHolder = new DepartViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_depart, parent, false);
                    viewHolder.expandIcon = (ImageView) convertView.findViewById(R.id.img_lower_level);
                    viewHolder.nameText = (TextView) convertView.findViewById(R.id.txt_depart_name);
                    viewHolder.depart = depart;
                    convertView.setTag(viewHolder);
                }
            }
            // Populate the data into the template view using the data object
            bindDepart(viewHolder, depart, position);
        }

        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
        Object entity = getItem(position);
        if (null == entity) {
            return;
        }
        if (entity instanceof DepartEntity) {
            DepartEntity contact = (DepartEntity) entity;
            // 开启个人详情
            AppUtils.openUserInfo(context, contact.getPhone());
        } else if (entity instanceof RecordEntity) {
            RecordEntity depart = (RecordEntity) entity;

            // Drill-down: the clicked department's children and users replace both lists in this
            // adapter, with one notification from each setter. selectedContacts is left as it was.
            List departments = pttService.getGroupManager().getDepartsByParent(depart.getDepartId());
            List contacts = pttService.getGroupManager().getUsersByDepart(depart.getDepartId());
            currentDepartId = depart.getDepartId();

            setDepartments(departments);
            setContacts(contacts);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, final View view, final int position, long id) {
        Object entity = getItem(position);
        if (null != entity && entity instanceof DepartEntity) {
            DepartEntity contact = (DepartEntity) entity;
            // The menu is built anew on each long click. Each listener gets this adapter, the
            // dialog and the contact, and dismisses the dialog before acting.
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
            viewInfoLayout.setOnClickListener(new ViewInfoClickListener(this, alertDialog, contact));
            callLayout.setOnClickListener(new CallClickListener(this, alertDialog, contact));
            smsLayout.setOnClickListener(new SmsClickListener(this, alertDialog, contact));
            emailLayout.setOnClickListener(new EmailClickListener(this, alertDialog, contact));
            chatLayout.setOnClickListener(new ChatClickListener(this, alertDialog, contact));
        }
        // Returning true consumes every long click, department rows included, so no item click
        // follows it.
        return true;
    }
}
