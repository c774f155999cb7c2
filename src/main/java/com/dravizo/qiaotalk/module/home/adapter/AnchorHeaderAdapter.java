/*
 * Fills grid cells with anchor avatars, names, prices and places from a list of UserInfo2. getView
 * reuses a tagged holder when a view is recycled and hands it to bindItem, which reads the entry
 * at the same position.
 */
package com.dravizo.qiaotalk.module.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.mvp.bean.UserInfo2;

import app.util.FormatUtils;

import java.util.List;

/**
 * Function: 主播的头像网格适配器
 */

public class AnchorHeaderAdapter extends BaseAdapter {
    private List<UserInfo2> items;
    private Context context;

    public AnchorHeaderAdapter(Context context, List<UserInfo2> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // Integer halving rounds up, so 5 entries give 3 cells and 4 give 2. Only the entries from
        // index 0 up to that count are shown.
        return (items.size() + 1) / 2;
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A new cell is inflated and tagged once; recycled cells return their stored holder.
        if (null == view) {
            view = LayoutInflater.from(context).inflate(R.layout.grid_recycler_item_layout, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        bindItem(holder, i);
        return view;
    }

    /**
     * 绑定item的显示内容
     */
    public void bindItem(final ViewHolder holder, final int position) {
        final UserInfo2 userInfo = items.get(position);
        // A null entry returns early, so a recycled cell keeps showing what it showed before.
        if (null == userInfo) {
            return;
        }
        holder.nameTv.setText(FormatUtils.appendInBrackets(userInfo.nickname,userInfo.alias));
        // The price is divided by 100 in float arithmetic, so 150 shows as 1.5聊币/分钟 and 100 shows
        // as 1.0聊币/分钟.
        holder.minFeeTv.setText(userInfo.unit_price * 1f / 100 + "聊币/分钟");
        holder.simpleDraweeView.setImageURI(userInfo.avatar);
        // Aspect ratio 1 keeps the avatar square, whatever its source size.
        holder.simpleDraweeView.setAspectRatio(1f);
        String location = userInfo.location;
        // An empty location or the literal text "null" shows 未知.
        if (TextUtils.isEmpty(location) || location == null || "null".equals(location)) {
            holder.gridItemAddress.setText("未知");
        } else {
            holder.gridItemAddress.setText(location);
        }

    }

    /**
     * Static holder for one cell's eight views, filled by the generated binding when
     * ButterKnife.bind runs.
     */
    static class ViewHolder {
        @BindView(R.id.grid_item_header)
        FrameLayout gridItemHeader;
        @BindView(R.id.simple_head)
        SimpleDraweeView simpleDraweeView;
        @BindView(R.id.name_tv)
        TextView nameTv;
        @BindView(R.id.name_container)
        LinearLayout nameContainer;
        @BindView(R.id.grid_item_address)
        TextView gridItemAddress;
        @BindView(R.id.grid_item_bottom_container)
        RelativeLayout gridItemBottomContainer;
        @BindView(R.id.root)
        RelativeLayout root;
        @BindView(R.id.min_fee_tv)
        TextView minFeeTv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
