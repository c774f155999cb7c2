/*
 * Feeds a ListView with one row per user followed by one trailing row that uses a separate
 * load-more layout. getCount and getItemViewType together reserve the last position for that row.
 * getView either inflates that row or fills a reused ViewHolder from the UserInfo2 at that
 * position, and ViewHolder wires its fields through ButterKnife when it is constructed. The
 * adapter keeps the caller's list by reference rather than copying it.
 */
package com.dravizo.qiaotalk.module.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.mvp.bean.UserInfo2;
import app.util.FormatUtils;

import java.util.List;

public class GoldLvAdapter extends BaseAdapter {
    private static final int TYPE_MORE = 0, TYPE_ITEM = 1;//加载更多和普通数据项
    private Context context;
    private List<UserInfo2> items = null;

    public GoldLvAdapter(Context context, List<UserInfo2> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // One more than the data size so the load-more row fits after the users: 3 users give 4
        // rows, and a null or empty list still yields the single load-more row.
        return (items != null && items.size() > 0) ? items.size() + 1 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the position equal to the list size is the load-more row. With 3 users, positions
        // 0-2 are TYPE_ITEM and 3 is TYPE_MORE, and a null list makes every position TYPE_MORE,
        // which matches the count of 1.
        if (items != null && position != (items.size())) {
            return TYPE_ITEM;
        } else {
            return TYPE_MORE;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two type constants, so ListView keeps a separate recycling pool per type and
        // only hands getView a convertView of the same type.
        return 2;
    }

    @Override
    public Object getItem(int i) {
        // Returns the boxed position itself rather than the UserInfo2 stored there, so callers who
        // want the user must index the list themselves.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        int type = getItemViewType(position);
        if (type == TYPE_MORE) {
            // The load-more row is inflated anew on every call, and any convertView passed in for
            // it is not reused.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_more, null);
        } else if (type == TYPE_ITEM) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.gold_lv_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                // A reused view that lacks a ViewHolder tag is replaced by a fresh inflation, so
                // the cast below always finds a holder.
                if (convertView.getTag() == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.gold_lv_item, null);
                    holder = new ViewHolder(convertView);
                    convertView.setTag(holder);
                }
                holder = (ViewHolder) convertView.getTag();
            }
            // Every TYPE_ITEM position lies below items.size(), so this index stays in range.
            UserInfo2 bean = items.get(position);
            holder.gold_item_lv_icon.setImageURI(bean.avatar);
            holder.gold_lv_item_name.setText(FormatUtils.appendInBrackets(bean.nickname,bean.alias));
            // Only a sex value of 1 shows the man tag; any other value, including 0, shows the
            // woman tag.
            if (bean.sex == 1) {
                holder.gold_lv_item_sex.setImageResource(R.drawable.icon_tag_man);
            } else {
                holder.gold_lv_item_sex.setImageResource(R.drawable.icon_tag_woman);
            }
            // An empty location and the literal text "null" both display 未知 instead of the raw
            // value.
            if( TextUtils.isEmpty(bean.location)||bean.location ==null ||"null".equals(bean.location)) {
                holder.gold_lv_item_address.setText("未知");
            }
            else
            {
                holder.gold_lv_item_address.setText(bean.location);
            }
            // Concatenating with an empty string turns the age into text, so 25 shows as "25".
            holder.gold_lv_item_age.setText(bean.age + "");
        }
        return convertView;
    }

    /**
     * Holds a row's views so getView can refill them without looking them up again. The
     * constructor passes itself to ButterKnife, which fills the fields through
     * GoldLvAdapter$ViewHolder_ViewBinding.
     */
    class ViewHolder {
        @BindView(R.id.gold_item_lv_icon)
        public SimpleDraweeView gold_item_lv_icon;
        @BindView(R.id.gold_icon)
        public ImageView gold_icon;
        @BindView(R.id.gold_lv_item_name)
        public TextView gold_lv_item_name;
        @BindView(R.id.gold_lv_item_sex)
        public ImageView gold_lv_item_sex;
        @BindView(R.id.gold_lv_item_age)
        public TextView gold_lv_item_age;
        @BindView(R.id.gold_lv_item_address)
        public TextView gold_lv_item_address;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
