/*
 * Backs a multi-select dialog list. setItems loads new items and resets the selection, and
 * toggleChecked flips one id. getView draws each GroupEntity with a check box that shows whether
 * its groupId is in checkedMap. The checked map is the shared state, and getCheckedMap hands out
 * that same map, so callers read the current selection.
 */
package com.dalvelio.ptt.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalvelio.ptt.R;
import com.dalvelio.ptt.db.entity.GroupEntity;
import com.dalvelio.ptt.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectDialogAdapter extends BaseAdapter {

    private Logger logger = Logger.getLogger(SelectDialogAdapter.class);

    private Context context;
    private List items = new ArrayList(); //ArrayList<?>
    //选中的map对象， KEY为groupId
    private Map checkedMap = new HashMap();

    public SelectDialogAdapter(Context context) {
        this.context = context;
    }

    private boolean isChecked(String id) {
        return checkedMap.containsKey(id);
    }

    public Map getCheckedMap() {
        return checkedMap;
    }

    /**
     * Flips membership and redraws; for example, toggling the same id twice leaves the map as it
     * was before.
     */
    public void toggleChecked(String id) {
        if(checkedMap.containsKey(id)) {
            checkedMap.remove(id);
        } else {
            checkedMap.put(id, null);
        }
        notifyDataSetChanged();
    }

    /**
     * Every new list clears the checked ids and redraws, also when the new list is empty.
     */
    public void setItems(List items) {
        this.items.clear();
        checkedMap.clear();
        // A null list is treated like an empty one.
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the size give null, which getView turns into a logged error and a
        // null view.
        return items != null && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object object = getItem(position);
        if(object == null) {
            logger.error("DialogAdapter menuItem is null! position: %d", position);
            return  null;
        }
        SelectItemViewHolder holder;
        if (convertView == null) {
            holder = new SelectItemViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.dialog_list_item, parent, false);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox_dialog_item);
            holder.titleView = (TextView) convertView.findViewById(R.id.txt_dialog_item);
            convertView.setTag(holder);
        } else {
            holder = (SelectItemViewHolder) convertView.getTag();
        }

        // Only GroupEntity items set the check box and the title from the item.
        if(object instanceof GroupEntity) {
            GroupEntity entity = (GroupEntity)object;
            holder.checkBox.setChecked(isChecked(entity.getGroupId()));
            holder.titleView.setText(entity.getGroupName());
        }

        return convertView;
    }
}
