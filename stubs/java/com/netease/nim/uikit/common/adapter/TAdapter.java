// Stands in for the NIM UI kit's list adapter: each row gets the view holder class its delegate names.
package com.netease.nim.uikit.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class TAdapter<T> extends BaseAdapter {

    public interface TAdapterDelegate {
        int getViewTypeCount();

        Class<? extends TViewHolder> viewHolderAtPosition(int position);
    }

    protected final Context context;
    protected final List<T> items;
    private final TAdapterDelegate delegate;
    private final List<Class<? extends TViewHolder>> types = new ArrayList<>();

    public TAdapter(Context context, List<T> items, TAdapterDelegate delegate) {
        this.context = context;
        this.items = items;
        this.delegate = delegate;
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return delegate.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        Class<? extends TViewHolder> c = delegate.viewHolderAtPosition(position);
        int index = types.indexOf(c);
        if (index < 0) {
            types.add(c);
            index = types.size() - 1;
        }
        return Math.min(index, getViewTypeCount() - 1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Class<? extends TViewHolder> c = delegate.viewHolderAtPosition(position);
        TViewHolder holder = convertView == null ? null : (TViewHolder) convertView.getTag();
        if (holder == null || holder.getClass() != c) {
            try {
                holder = c.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("cannot create " + c, e);
            }
            holder.context = context;
            holder.adapter = this;
            convertView = holder.getView(LayoutInflater.from(context));
            convertView.setTag(holder);
        }
        holder.position = position;
        holder.refresh(getItem(position));
        return convertView;
    }
}
