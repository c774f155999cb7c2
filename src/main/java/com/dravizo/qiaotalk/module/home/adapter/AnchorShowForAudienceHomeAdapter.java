/*
 * Backs a RecyclerView of anchor cards built from a list of UserInfo2. onCreateViewHolder inflates
 * a card through inflateHolder, and onBindViewHolder passes the holder to bindHolder. bindHolder
 * fills the name, price, status, a resized thumbnail, the sex and age tag, a default background
 * and the place. Avatar taps go to the AnchorActionListener with the bound position. The list is
 * the caller's reference, so clearItems and outside edits change what getItemCount reports.
 */
package com.dravizo.qiaotalk.module.home.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.module.UserIntorduceActivity;
import com.dravizo.qiaotalk.mvp.bean.UserInfo2;
import com.dravizo.qiaotalk.widget.SexTagView;
import com.dravizo.qiaotalk.widget.StatusSelecterView;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import app.util.DefaultImages;
import app.util.FormatUtils;
import app.util.ImageLoader;

import java.util.List;

/**
 * Function: 主页的主播列表适配器
 */

public class AnchorShowForAudienceHomeAdapter extends RecyclerView.Adapter {
    private List<UserInfo2> items;

    private Context context;
    private AnchorActionListener listener;
    private View.OnClickListener clickListener;
    private RecyclerView recyclerView;
    private ViewPager viewPager;

    public AnchorShowForAudienceHomeAdapter(Context context, List<UserInfo2> items, AnchorActionListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    /**
     * Callbacks the host implements; bindHolder reports avatar taps through onAvatarClick with the
     * adapter position.
     */
    public interface AnchorActionListener {
        public void onItemClick(int position);

        public void onAvatarClick(int position);
    }

    public MyViewHolder inflateHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the card the parent's layout params
        // without adding it, since RecyclerView attaches it itself.
        View views = LayoutInflater.from(context).inflate(R.layout.grid_recycler_item_layout, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(views);
        return myViewHolder;
    }

    public void bindHolder(MyViewHolder holder, final int position) {
        UserInfo2 userInfo = items.get(position);
        // A null entry returns early, leaving the recycled card and its old avatar listener in
        // place.
        if (null == userInfo) {
            return;
        }
        holder.nameTv.setText(FormatUtils.appendInBrackets(userInfo.nickname,userInfo.alias));
        // The price is in hundredths and shown as a float, so 250 becomes 2.5聊币/分钟.
        holder.minFeeTv.setText(userInfo.unit_price * 1f / 100 + "聊币/分钟");
        holder.statusView.setData(userInfo.status);
        // The thumbnail is requested at a square size of 240dp converted to pixels for this
        // screen, and aspect ratio 1 keeps the view square to match.
        int glideSize = ScreenUtil.dip2px(240);
        ImageLoader.loadResizedImage(holder.simpleDraweeView,userInfo.thumbnail, glideSize, glideSize);
        holder.simpleDraweeView.setAspectRatio(1f);
        // Only sex 1 is passed as true; every other value reaches the tag as false, together with
        // the age.
        holder.sexTagView.setSex(userInfo.sex == 1, userInfo.age);

        // Every bind sets the background to the default from DefaultImages, so recycled cards all
        // show that same image.
        bindBlurBackground(holder);

        String location = userInfo.location;
        if (TextUtils.isEmpty(location) || location == null || "null".equals(location)) {
            holder.gridItemAddress.setText("未知");
        } else {
            holder.gridItemAddress.setText(location);
        }
        // Each bind sets a new listener that replaces the recycled one and reports the position
        // captured at bind time.
        holder.simpleDraweeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onAvatarClick(position);
            }
        });

    }

    /**
     * Builds a listener that opens UserIntorduceActivity for item.uid. It also stores the listener
     * in clickListener, so that field holds only the last one built.
     */
    @NonNull
    private View.OnClickListener createUserClickListener(final UserInfo2 item) {
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserIntorduceActivity.start(context, item.uid);
            }
        };
        return clickListener;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setRecyclerAndPager(RecyclerView recyclerView, ViewPager viewPager) {
        this.viewPager = viewPager;
        this.recyclerView = recyclerView;
    }

    /**
     * 给背景设置默认图片
     */
    public void bindBlurBackground(MyViewHolder holder) {
        ImageLoader.setHierarchyDrawable(context, holder.simpleBg, DefaultImages.getDefaultBackground());
    }

    /**
     * Empties the caller's list in place; a null list is left alone.
     */
    public void clearItems() {
        if (items != null)
            items.clear();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((MyViewHolder) holder, position);
    }

    /**
     * Holder for one card's ten views, filled by the generated binding when ButterKnife.bind runs
     * after super stores the item view.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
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
        @BindView(R.id.simple_bg)
        SimpleDraweeView simpleBg;
        @BindView(R.id.min_fee_tv)
        TextView minFeeTv;//价格
        @BindView(R.id.grip_recycler_item_layout_sex_tag)
        SexTagView sexTagView;
        @BindView(R.id.status_icon)
        StatusSelecterView statusView;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
