/*
 * RecyclerView adapter that lists users as rows inflated from item_audience, with holder fields
 * bound through ButterKnife. bindViewHolder fills each row with thumbnail, name, a sex/age tag, a
 * status icon and an address. It also wires clicks: the video icon starts a video chat only when
 * status is 0, the say-hello icon starts a one-to-one chat, and the avatar or name area opens the
 * user's introduction screen. The list passed in is kept as the same object, so clearItems empties
 * the caller's list too.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dravizo.qiaotalk.AccountManager;
import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.module.UserIntorduceActivity;
import com.dravizo.qiaotalk.mvp.bean.UserInfo2;
import com.dravizo.qiaotalk.widget.SexTagView;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import app.util.ImageLoader;

import java.util.List;

public class AudienceShowForAnchorHomeAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Must be non-null while the adapter is attached, since getItemCount and bindViewHolder
     * dereference it without a check.
     */
    private List<UserInfo2> items;

    public AudienceShowForAnchorHomeAdapter(Context context, List<UserInfo2> items) {
        this.items = items;
        this.context = context;
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.conversion_item_image)
        SimpleDraweeView conversionItemImage;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.grip_recycler_item_layout_sex_tag)
        SexTagView sexTagView;
        @BindView(R.id.state_tv)
        ImageView stateTv;
        @BindView(R.id.tv_addr)
        TextView tvAddr;
        @BindView(R.id.sayhello)
        ImageView sayhelloIv;
        @BindView(R.id.chat_av_icon)
        ImageView chatAvIcon;
        @BindView(R.id.root)
        RelativeLayout root;
        @BindView(R.id.ll_name_sex_addr)
        LinearLayout ll_name_sex_addr;


        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder is created by createMyViewHolder.
        bindViewHolder((MyViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int position) {
        return createMyViewHolder(group, position);
    }

    public MyViewHolder createMyViewHolder(ViewGroup parent, int position) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only to supply layout params.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_audience, parent, false);
        return new MyViewHolder(itemView);
    }

    public void bindViewHolder(final MyViewHolder holder, int position) {
        // A null entry skips all binding, so a recycled row keeps whatever it showed before.
        final UserInfo2 item = items.get(position);
        if (item != null) {
            // The 70dp size is converted to pixels, and the thumbnail is loaded resized to that
            // square, for example 210 px at 3x density.
            int d = ScreenUtil.dip2px(70);
            ImageLoader.loadResizedImage(holder.conversionItemImage, item.getThumbnail(), d, d);
            holder.tvName.setText(item.getDisplayName());
            holder.sexTagView.setSex(item.sex == 1, item.age);
            // Status 0 shows idle, 1 shows busy in video, and 2 or 3 show do-not-disturb; any
            // other value leaves the icons and clickability from the row's previous bind.
            if (item.getStatus() == 0) {//空闲
                holder.stateTv.setImageResource(R.drawable.kongxian);
                holder.chatAvIcon.setImageResource(R.drawable.home_clickable_button);
                holder.chatAvIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AccountManager.getInstance().startVideoChat(context, item, false);
                    }
                });
                holder.chatAvIcon.setClickable(true);
            } else if (item.getStatus() == 1) {//忙碌
                holder.stateTv.setImageResource(R.drawable.home_in_video_status);
                holder.chatAvIcon.setImageResource(R.drawable.home_video_disabled_button);
                // Turning clickable off stops taps from reaching a listener left over from an
                // earlier bind of this recycled row.
                holder.chatAvIcon.setClickable(false);
            } else if (item.getStatus() == 3 || item.getStatus() == 2) {//勿扰
                holder.stateTv.setImageResource(R.drawable.wurao);
                holder.chatAvIcon.setImageResource(R.drawable.home_video_disabled_button);
                holder.chatAvIcon.setClickable(false);
            }
            // TextUtils.isEmpty already covers null and the empty string, and the literal text
            // "null" is also shown as unknown.
            if (TextUtils.isEmpty(item.location) || item.location == null || "null".equals(item.location)) {
                holder.tvAddr.setText("未知");
            } else {
                holder.tvAddr.setText(item.location);
            }
            holder.sayhelloIv.setImageResource(R.drawable.home_call_clickable_button);
            holder.sayhelloIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AccountManager.getInstance().startP2PChat(context, item);
                }
            });
            // Each call builds a separate listener, and both listeners open the profile for this
            // item's uid.
            holder.conversionItemImage.setOnClickListener(createItemClickListener(item));
            holder.ll_name_sex_addr.setOnClickListener(createItemClickListener(item));
        }
    }

    @NonNull
    private View.OnClickListener createItemClickListener(final UserInfo2 item) {
        // Every call overwrites the clickListener field, so it holds only the most recently
        // created listener.
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserIntorduceActivity.start(context, item.uid);
            }
        };
        return clickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private View.OnClickListener clickListener;

    /**
     * 设置RecyclerView 和 viewpager
     *
     * @param recyclerView
     * @param viewPager
     */
    public void setRecyclerAndPager(RecyclerView recyclerView, ViewPager viewPager) {
        // Only stores the references; nothing else in this adapter reads them.
        this.viewPager = viewPager;
        this.recyclerView = recyclerView;
    }

    private ViewPager viewPager;
    private RecyclerView recyclerView;


    public void clearItems() {
        // The list is emptied in place, and the adapter sends no change notification here.
        if (items != null) {
            items.clear();
        }
    }
}
