/*
 * Shows one heading and a wrapping set of tag chips, inflated from a layout into this vertical
 * LinearLayout. setData installs a fresh TagFlowLayout adapter that builds one TextView per tag.
 * Each tag click is reported through the listener, always with TYPE_TAG.
 */
package com.dravizo.qiaotalk.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravizo.qiaotalk.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

/**
 * 搜索页的一组标签：类型名 + 流式排列的标签，点标签回调 onTagSelected
 */
public class TagGroupView extends LinearLayout {

    /**
     * 按标签搜索主播的搜索类型
     */
    public static final int TYPE_TAG = 2;

    private final TextView typeName;
    private final TagFlowLayout tagFlow;
    private OnResponseListener responseListener;

    public TagGroupView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // With attachToRoot true the inflated views go under this LinearLayout, so the lookups
        // below search this view's own children.
        LayoutInflater.from(context).inflate(R.layout.tag_layout_item, this, true);
        typeName = (TextView) findViewById(R.id.type_name);
        tagFlow = (TagFlowLayout) findViewById(R.id.tag_flow_item);
    }

    public void setData(String type, List<String> tags) {
        typeName.setText(type);
        // Every call replaces the adapter, so previous tags are discarded rather than appended.
        tagFlow.setAdapter(new TagAdapter<String>(tags) {
            @Override
            public View getView(FlowLayout parent, int position, final String tag) {
                // Passing tagFlow as parent with attachToRoot false takes layout params from the
                // item layout without adding the view here.
                TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.tv_tag_item, tagFlow, false);
                tv.setText(tag);
                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is read at click time, so one set after setData still
                        // receives clicks; with none set, the click is ignored.
                        if (responseListener != null) {
                            responseListener.onTagSelected(TYPE_TAG, tag);
                        }
                    }
                });
                return tv;
            }
        });
    }

    public void setResponseListener(OnResponseListener listener) {
        this.responseListener = listener;
    }

    public interface OnResponseListener {
        void onTagSelected(int type, String tag);
    }
}
