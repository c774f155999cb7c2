/*
 * Binds UserInfo2 entries to RecyclerView cards, using the same card layout and field handling as
 * GridRecyclerAdapter. Unlike that adapter, its click callback is optional and is set after
 * construction. onCreateViewHolder always builds a GridViewHolder, and onBindViewHolder fills it
 * from the entry at that position. getItemCount treats a null list as empty.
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

public class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<UserInfo2> items;
    private String packageName;
    private OnMyItemClickListener listener;

    public MyAdapter(Context context, List<UserInfo2> items) {
        this.context = context;
        this.items = items;
        this.packageName = context.getPackageName();
    }
    /**
     * May be called at any time, including with null. Clicks read the field when they happen, so a
     * listener set after binding still receives them.
     */
    public void setListener(OnMyItemClickListener listener){
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.grid_recycler_item_layout, parent, false);
        return new GridViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // onCreateViewHolder only creates GridViewHolder, so this check passes for every holder
        // this adapter produced.
        if (holder instanceof GridViewHolder) {
            GridViewHolder gridHolder = (GridViewHolder) holder;
            UserInfo2 bean = items.get(position);
            // A null entry leaves the reused card showing the previous user's data.
            if (bean != null) {
                gridHolder.nameTv.setText(FormatUtils.appendInBrackets(bean.nickname,bean.alias));

                // Dividing by 100 after the 1.0f multiply keeps decimals, so 250 displays as
                // "2.5聊币/分钟".
                gridHolder.minFeeTv.setText(bean.unit_price * 1.0f / 100 + "聊币/分钟");
                gridHolder.statusView.setData(bean.status);

                // Requests a square image of 240dp, converted to pixels, on each side. It is
                // paired with aspect ratio 1 so the view stays square as well.
                int w = ScreenUtil.dip2px(120 * 2);
                int h = w;
                ImageLoader.loadResizedImage(gridHolder.simpleDraweeView, bean.thumbnail, w, h);
                gridHolder.simpleDraweeView.setAspectRatio(1);
                gridHolder.sexTagView.setSex(bean.sex == 1, bean.age);
                // Every bind resets the background to the image from
                // DefaultImages.getDefaultImage().
                loadBackground(gridHolder);

                // An empty location and the literal string "null" both fall back to 未知.
                if (TextUtils.isEmpty(bean.location) || bean.location == null || "null".equals(bean.location)) {
                    gridHolder.gridItemAddress.setText("未知");
                } else {
                    gridHolder.gridItemAddress.setText(bean.location);
                }
                // Reports the bind-time position through onItemClick when a listener is set; with
                // no listener the tap is ignored.
                gridHolder.simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null)
                            listener.onItemClick(position);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero cards, so RecyclerView never calls onBindViewHolder and
        // items.get is never reached.
        return items == null ? 0 : items.size();
    }

    public void loadBackground(GridViewHolder holder) {


        ImageLoader.setHierarchyResource(this.context, holder.simpleBg, DefaultImages.getDefaultImage());
    }


    public void clearItems() {

    }


    /**
     * Single callback, fired by avatar taps in onBindViewHolder.
     */
    public interface OnMyItemClickListener{
        public void onItemClick(int position);
    }

    /**
     * Public holder whose fields ButterKnife fills through MyAdapter$GridViewHolder_ViewBinding.
     * Its ten ids are the same as those of GridRecyclerAdapter.MyViewHolder.
     */
    public class GridViewHolder extends RecyclerView.ViewHolder {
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

        public GridViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
