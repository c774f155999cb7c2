// Stands in for the NIM UI kit's contact list adapter: one view holder class per item type.
package com.netease.nim.uikit.contact.core.model;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.netease.nim.uikit.contact.core.item.AbsContactItem;
import com.netease.nim.uikit.contact.core.viewholder.AbsContactViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ContactDataAdapter extends BaseAdapter {
    private final Context context;
    private final SparseArray<Class<? extends AbsContactViewHolder>> holders = new SparseArray<>();
    private final List<AbsContactItem> items = new ArrayList<>();

    public ContactDataAdapter(Context context) {
        this.context = context;
    }

    public void addViewHolder(int itemType, Class<? extends AbsContactViewHolder> holderClass) {
        holders.put(itemType, holderClass);
    }

    public void setItems(List<? extends AbsContactItem> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public AbsContactItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getItemType() == AbsContactItem.TYPE_FUNC ? 0 : 1;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AbsContactViewHolder holder;
        if (convertView == null) {
            try {
                holder = holders.get(getItem(position).getItemType()).newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("no view holder for item type " + getItem(position).getItemType(), e);
            }
            convertView = holder.create(context);
            convertView.setTag(holder);
        } else {
            holder = (AbsContactViewHolder) convertView.getTag();
        }
        holder.refresh(this, position, getItem(position));
        return convertView;
    }
}
