/*
 * Feeds a ListView with user rows followed by one extra footer row. getCount adds that footer,
 * getItemViewType tells it apart by position, and getView either inflates the footer layout or
 * fills a tagged, reused row holder from the matching UserInfo2. The list is the caller's own
 * reference, so changes to it appear on the next redraw.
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

/**
 * Function: 首页列表的适配器
 */

public class ActiveLvAdapter extends BaseAdapter {
    private List<UserInfo2> items = null;
    private Context context;
    /**
     * View type ids must stay between 0 and getViewTypeCount() minus one, which allows only 0 and
     * 1 here.
     */
    private final static int viewTypeMore = 0;
    private final static int viewTypeItem = 1;

    public ActiveLvAdapter(Context context, List<UserInfo2> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // With 3 users this gives 4 rows: positions 0 to 2 for users and 3 for the footer. A null
        // or empty list still gives the single footer row.
        return items != null && items.size() > 0 ? items.size() + 1 : 1;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 根据位置获取itemViewType，由于 listView 显示的刷新textView 和普通 Item 布局不一样 这里必须重写该方法
     */
    @Override
    public int getItemViewType(int position) {
        // The footer is the row whose position equals the list size, for example position 3 of 3
        // users. A null list makes every row a footer.
        if (items != null && position != items.size()) {
            return viewTypeItem;
        }
        return viewTypeMore;
    }

    /**
     * 由于 listView 显示的刷新textView 和普通 Item 布局不一样 这里必须重写该方法
     *
     * @return viewTypeCount 布局的个数
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        View view;
        // The footer is inflated fresh each time and given no tag, so it never serves as a
        // reusable user row.
        if (viewType == viewTypeMore) {
            // 刷新的 text
            view = LayoutInflater.from(context).inflate(R.layout.list_activity_item_more, null);
        } else if (viewType == viewTypeItem) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.active_lv_item, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                // A recycled view without a tag holds no holder, so a fresh user row is inflated
                // instead of casting a null tag.
                if (convertView.getTag() == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.active_lv_item, null);
                    viewHolder = new ViewHolder(convertView);
                    convertView.setTag(viewHolder);
                }
                viewHolder = (ViewHolder) convertView.getTag();
            }
            UserInfo2 userInfo = items.get(position);
            viewHolder.gold_item_lv_icon.setImageURI(userInfo.avatar);
            viewHolder.gold_lv_item_name.setText(FormatUtils.appendInBrackets(userInfo.nickname,userInfo.alias));
            // Any sex value other than 1 gets the woman icon.
            if (1 == userInfo.sex) {//男
                viewHolder.gold_lv_item_sex.setImageResource(R.drawable.icon_tag_man);
            } else {//女
                viewHolder.gold_lv_item_sex.setImageResource(R.drawable.icon_tag_woman);
            }
            // An empty location or the literal text "null" shows 未知 instead.
            if (TextUtils.isEmpty(userInfo.location) || userInfo.location == null || "null".equals(userInfo.location)) {
                viewHolder.gold_lv_item_address.setText("未知");
            } else {
                viewHolder.gold_lv_item_address.setText(userInfo.location);
            }
            viewHolder.gold_lv_item_age.setText(userInfo.age + "");
            view = convertView;
        } else {
            view = convertView;
        }
        return view;
    }


    /**
     * Holds one row's five views, filled by the generated binding when ButterKnife.bind runs in
     * the constructor.
     */
    class ViewHolder {
        @BindView(R.id.gold_lv_item_name)
        public TextView gold_lv_item_name;
        @BindView(R.id.gold_lv_item_sex)
        public ImageView gold_lv_item_sex;
        @BindView(R.id.gold_lv_item_age)
        public TextView gold_lv_item_age;
        @BindView(R.id.gold_lv_item_address)
        public TextView gold_lv_item_address;
        @BindView(R.id.gold_item_lv_icon)
        public SimpleDraweeView gold_item_lv_icon;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
