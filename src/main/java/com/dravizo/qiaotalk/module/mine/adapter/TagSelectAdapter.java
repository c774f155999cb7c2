/*
 * Lists tag groups through a BaseAdapter, each row showing the group's type name and its tags in a
 * TagFlowLayout of selectable tags. Rows are pre-selected from the caller's selectedTags list by
 * matching text. When the user changes the selection in any group, selectedTags is cleared and
 * refilled with only that group's selected tags. The row is then redrawn with the new positions
 * and the caller's listener is notified. The cap on selected tags comes from AppState's secretary
 * config when one is set.
 */
package com.dravizo.qiaotalk.module.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravizo.qiaotalk.AppState;
import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.mvp.bean.TagGroup;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class TagSelectAdapter extends BaseAdapter {

    /**
     * Positions selected in the flow of the group that was tapped most recently.
     */
    private Set<Integer> selectedPositions = new HashSet<>();
    private Context context;
    private List<TagGroup> tagGroups;
    /**
     * Shared with the caller, who reads it after onSelectionChanged; this adapter clears and
     * refills it in place.
     */
    private List<String> selectedTags;
    private SelectionChangeListener listener;
    /**
     * Every getView call appends the adapter it creates, whether or not the row view is new.
     */
    private List<TagAdapter<String>> flowAdapters;

    public TagSelectAdapter(Context context, List<TagGroup> list, List<String> selectedTags, SelectionChangeListener listener) {
        this.context = context;
        this.tagGroups = list;
        this.selectedTags = selectedTags;
        this.listener = listener;
        flowAdapters = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return tagGroups.size();
    }

    @Override
    public Object getItem(int position) {
        return tagGroups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only a fresh row inflates views; a recycled row keeps its TagViewHolder in the view's
        // tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.tag_layout_item, null);
            TagViewHolder tagViewHolder = new TagViewHolder();
            tagViewHolder.typeName = (TextView) convertView.findViewById(R.id.type_name);
            tagViewHolder.tagFlow = (TagFlowLayout) convertView.findViewById(R.id.tag_flow_item);
            convertView.setTag(tagViewHolder);
        }
        final TagViewHolder holder = (TagViewHolder) convertView.getTag();
        holder.typeName.setText(tagGroups.get(position).type);
        // A new TagAdapter is built on each call, so the flow shows this position's tags even in a
        // recycled row.
        final TagAdapter<String> adapter = new TagAdapter<String>(tagGroups.get(position).tags) {

            @Override
            public View getView(FlowLayout parent, int position, String o) {
                TextView tv = (TextView) LayoutInflater.from(TagSelectAdapter.this.context).inflate(R.layout.tv_tag_item, holder.tagFlow, false);
                tv.setText(o);

                return tv;
            }

        };
        flowAdapters.add(adapter);
        holder.tagFlow.setAdapter(adapter);
        Set<Integer> groupSelected = new HashSet<>();
        List<String> groupTags = tagGroups.get(position).tags;
        // Example: tags a, b, c with selectedTags holding c give the selected set {2}.
        for (int i = 0; i < groupTags.size(); i++) {
            if (selectedTags.contains(groupTags.get(i))) {
                groupSelected.add(i);
            }
        }
        adapter.setSelectedList(groupSelected);
        if (AppState.getSecretaryConfig() != null) {
            holder.tagFlow.setMaxSelectCount(AppState.getSecretaryConfig().getMaxTagCount());
        }
        holder.tagFlow.setOnSelectListener(new TagFlowLayout.OnSelectListener() {

            @Override
            public void onSelected(Set<Integer> selectPos) {
                Iterator<Integer> iterator = selectPos.iterator();
                // Because the list is cleared first, tags from other groups drop out of
                // selectedTags after a tap here.
                TagSelectAdapter.this.selectedTags.clear();
                TagSelectAdapter.this.selectedPositions.clear();
                TagSelectAdapter.this.selectedPositions.addAll(selectPos);
                while (iterator.hasNext()) {
                    TagSelectAdapter.this.selectedTags.add(tagGroups.get(position).tags.get(iterator.next()));
                }
                refreshTagFlow(holder, adapter);
                TagSelectAdapter.this.listener.onSelectionChanged();
            }

        });
        return convertView;
    }

    public void refreshTagFlow(TagViewHolder holder, TagAdapter<String> adapter) {
        // Reapplies the positions recorded by the last onSelected and makes the flow redraw its
        // tags.
        adapter.setSelectedList(selectedPositions);
        holder.tagFlow.onChanged();
    }

    static class TagViewHolder {
        public TextView typeName;
        public TagFlowLayout tagFlow;

    }

    public interface SelectionChangeListener {
        void onSelectionChanged();
    }

}
