/*
 * Shows user cards in a RecyclerView. Each UserInfo2 fills one grid_recycler_item_layout card with
 * name, per-minute price, status, square avatar, sex and age tag, location and a default
 * background. The adapter edits the list it received rather than a copy, through replaceItems,
 * appendItems and clearItems. Of these, only replaceItems and appendItems redraw through
 * notifyDataSetChanged. Taps on the avatar go to the OnGridItemClickListener passed to the
 * constructor.
 */
package com.dravizo.qiaotalk.module.home.adapter;

import android.content.Context;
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
import com.dravizo.qiaotalk.mvp.bean.UserInfo2;
import com.dravizo.qiaotalk.widget.SexTagView;
import com.dravizo.qiaotalk.widget.StatusSelecterView;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import app.util.DefaultImages;
import app.util.FormatUtils;
import app.util.ImageLoader;

import java.util.List;

public class GridRecyclerAdapter extends RecyclerView.Adapter<GridRecyclerAdapter.MyViewHolder> {
    private List<UserInfo2> items;
    private Context context;
    private String packageName;
    private OnGridItemClickListener listener;


    public GridRecyclerAdapter(List<UserInfo2> items, Context context, OnGridItemClickListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
        this.packageName = context.getPackageName();

    }

    /**
     * Clears the shared list and refills it in place, so the constructor's list reference stays
     * valid. Passing that same list here would empty it before anything is copied.
     */
    public void replaceItems(List<UserInfo2> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Adds the new users at the end, then redraws every card rather than only the new range.
     */
    public void appendItems(List<UserInfo2> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }


    @Override
    public GridRecyclerAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the card keep the layout params from its XML
        // while RecyclerView attaches the card itself.
        View view = LayoutInflater.from(context).inflate(R.layout.grid_recycler_item_layout, parent, false);
        return new GridRecyclerAdapter.MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final GridRecyclerAdapter.MyViewHolder holder, final int position) {
        UserInfo2 bean = items.get(position);
        // A null entry skips all binding, so the reused card keeps whatever the previous user
        // showed.
        if (bean != null) {
            holder.nameTv.setText(FormatUtils.appendInBrackets(bean.nickname,bean.alias));
            // The stored price is divided by 100 for display, and multiplying by 1.0f first keeps
            // the fraction. So 150 shows as "1.5聊币/分钟" and 100 as "1.0聊币/分钟".
            holder.minFeeTv.setText(bean.unit_price * 1.0f / 100 + "聊币/分钟");
            holder.statusView.setData(bean.status);
            // The avatar is requested at 240dp, converted to pixels, on both sides. This square
            // matches the aspect ratio of 1 set just below.
            int w = ScreenUtil.dip2px(120 * 2);
            int h = w;
            ImageLoader.loadResizedImage(holder.simpleDraweeView, bean.thumbnail, w, h);
            holder.simpleDraweeView.setAspectRatio(1);
            holder.sexTagView.setSex(bean.sex == 1, bean.age);
            // Every bind resets the background to DefaultImages.getDefaultImage(), whichever user
            // is shown.
            loadBackground(holder);
            // An empty location and the string "null" both display 未知.
            if( TextUtils.isEmpty(bean.location)||bean.location ==null ||"null".equals(bean.location))
            {
                holder.gridItemAddress.setText("未知");
            }
            else
            {
                holder.gridItemAddress.setText(bean.location);
            }
            // The click reports the position captured at bind time. It stays current because
            // replaceItems and appendItems call notifyDataSetChanged, which rebinds the visible
            // cards.
            holder.simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GridRecyclerAdapter.this.listener.onAvatarClick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Relies on the constructor having received a non-null list, since this method has no null
        // check.
        return items.size();
    }

    public void loadBackground(MyViewHolder holder) {
        ImageLoader.setHierarchyResource(this.context, holder.simpleBg, DefaultImages.getDefaultImage());
    }


    public void clearItems() {
        // Does not notify RecyclerView, so the caller must call notifyDataSetChanged afterwards or
        // the cards already on screen stay as they were.
        if (items != null) {
            items.clear();
        }
    }


    /**
     * ButterKnife fills these package-private fields through
     * GridRecyclerAdapter$MyViewHolder_ViewBinding when the constructor runs, so the inflated
     * layout must contain all ten ids.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.simple_bg)
        SimpleDraweeView simpleBg;
        @BindView(R.id.min_fee_tv)
        TextView minFeeTv;
        @BindView(R.id.grid_item_header)
        FrameLayout gridItemHeader;
        @BindView(R.id.name_tv)
        TextView nameTv;
        @BindView(R.id.name_container)
        LinearLayout nameContainer;
        @BindView(R.id.grid_item_address)
        TextView gridItemAddress;
        @BindView(R.id.grid_item_bottom_container)
        RelativeLayout gridItemBottomContainer;
        @BindView(R.id.simple_head)
        SimpleDraweeView simpleDraweeView;
        @BindView(R.id.grip_recycler_item_layout_sex_tag)
        SexTagView sexTagView;
        @BindView(R.id.status_icon)
        StatusSelecterView statusView;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Callback supplied at construction; within this adapter only onAvatarClick is invoked, from
     * the avatar view.
     */
    public interface OnGridItemClickListener {
        void onItemClick(int pos);

        void onAvatarClick(int pos);
    }
}
