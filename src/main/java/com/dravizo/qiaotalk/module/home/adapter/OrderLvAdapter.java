/*
 * List adapter over PicBean items that shows each item's pic in a square SimpleDraweeView, reusing
 * recycled views. A null list counts as empty.
 */
package com.dravizo.qiaotalk.module.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dravizo.qiaotalk.mvp.bean.PicBean;

import java.util.List;

/**
 * 首页榜单入口一行的图片，每项一张 PicBean.pic
 */
public class OrderLvAdapter extends BaseAdapter {
    private Context context;
    private List<PicBean> items;

    public OrderLvAdapter(Context context, List<PicBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // convertView is cast directly, so it must be a view this adapter created; a recycled view
        // keeps its size and only gets a new image.
        SimpleDraweeView imageView = (SimpleDraweeView) convertView;
        if (imageView == null) {
            // 80 dp in pixels; at density 2.0 the side is 160 px, and the int cast drops any
            // fraction.
            int size = (int) (80 * context.getResources().getDisplayMetrics().density);
            imageView = new SimpleDraweeView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
        }
        imageView.setImageURI(items.get(position).pic);
        return imageView;
    }
}
