/*
 * Shows a list of call-log entries in a RecyclerView and reports taps and long presses by row
 * position. createHolder inflates one row and the Butter Knife-bound holder exposes its views.
 * bindHolder fills those views from a CallLog and its UserInfo2: avatar, name, repeat count, date,
 * call icon and presence icon. The adapter itself is the click and long-click listener for every
 * row, and it reads the row position back from the tag set during binding.
 */
package com.dravizo.qiaotalk.module.message.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.mvp.bean.CallLog;
import com.dravizo.qiaotalk.mvp.bean.UserInfo2;
import com.dravizo.qiaotalk.widget.MyDialog;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import app.util.FormatUtils;
import app.util.ImageLoader;

import java.util.List;

/**
 * 通话记录列表适配器
 */
public class ConversionAdapter extends RecyclerView.Adapter implements View.OnClickListener, View.OnLongClickListener {

    private Context context;
    /**
     * The list is kept as passed in, and getItemCount reads its size on each call.
     */
    private List<CallLog> conversions;

    private ConversionAdapter.OnItemLongClickListener longClickListener;

    private ConversionAdapter.OnItemClickListener clickListener;

    private MyDialog overlayWidget;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is the only source of holders for this adapter.
        bindHolder((MyViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    /**
     * Both listeners are called without a null check in onClick and onLongClick, so they must be
     * non-null if rows can be pressed.
     */
    public ConversionAdapter(List<CallLog> conversions, Context context , ConversionAdapter.OnItemLongClickListener longClickListener, ConversionAdapter.OnItemClickListener clickListener) {
        this.conversions = conversions;
        this.context = context;
        this.longClickListener = longClickListener;
        this.clickListener = clickListener;
    }

    public MyViewHolder createHolder(ViewGroup parent , int viewType ) {
        // Passing parent with attachToRoot false gives the row layout params sized for the
        // RecyclerView, which then attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_conversion, parent, false);
        return new MyViewHolder(view);
    }

    public void bindHolder(MyViewHolder holder , int position) {
        CallLog voipLog = conversions.get(position);
        // A null entry or a null userBean skips all binding below, so none of this row's views or
        // its tag are updated.
        if (voipLog == null) return;

        final UserInfo2 userBean = voipLog.userBean;
        if (userBean == null) return;

        String avatar = userBean.thumbnail;

        // 50 dp is converted to pixels for the current screen, and the avatar is requested at that
        // square size.
        int dip2px = ScreenUtil.dip2px(50.0F);
        ImageLoader.loadResizedImage(holder.conversionItemImage, avatar, dip2px, dip2px);


        holder.nameTv.setText(FormatUtils.appendInBrackets(userBean.nickname, userBean.alias));

        // For example, a repeat_count of 3 shows "[3]". A count of 0 or 1 hides the view, so a
        // recycled row does not keep an old count.
        if (voipLog.repeat_count > 1 ){
            holder.repeatCountTv.setText("[" + voipLog.repeat_count + "]");
            holder.repeatCountTv.setVisibility(View.VISIBLE);
        }else {
            holder.repeatCountTv.setVisibility(View.GONE);
        }

        holder.dateTv.setText(FormatUtils.formatShortDateTime(voipLog.start_time));
        //通话记录的图标
        if (voipLog.direction == 0) {
            holder.phoneIcon.setImageResource(R.drawable.weijie);
            holder.nameTv.setTextColor(Color.parseColor("#474747"));
        } else if (voipLog.responsed == 0) {
            //拒接
            holder.phoneIcon.setImageResource(R.drawable.jujue);
            // parseColor reads the eight hex digits as alpha, red, green, blue, so this red is
            // drawn partly transparent.
            holder.nameTv.setTextColor(Color.parseColor("#ccfa3c55"));
        } else if (voipLog.responsed == 1) {
            //呼入,已接听
            holder.phoneIcon.setImageResource(R.drawable.daru);
            holder.nameTv.setTextColor(Color.parseColor("#474747"));
        }

        // The tag holds the position at bind time. That is the only way the shared listener
        // methods below know which row was pressed.
        holder.root.setTag(position);
        holder.root.setOnLongClickListener(this);
        holder.root.setOnClickListener(this);

        //在线状态: 0 空闲, 1 占线, 其他 勿扰
        if (userBean.status == 0) {
            holder.stateTv.setImageResource(R.drawable.kongxian);
        } else if (userBean.status == 1) {
            holder.stateTv.setImageResource(R.drawable.zhanxian);
        } else {
            holder.stateTv.setImageResource(R.drawable.wurao);
        }
    }



    @Override
    public int getItemCount() {
        return conversions.size();
    }

    @Override
    public boolean onLongClick(View v) {
        // The tag is unboxed to an int. Returning true consumes the long press, so the click
        // listener does not also fire for it.
        int index  = (int) v.getTag();
        longClickListener.onItemLongClick(index);
        return true;
    }

    @Override
    public void onClick(View v) {
        int index  = (int) v.getTag();
        clickListener.onItemClick(index);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int position);
    }

    public interface OnItemClickListener{
        void onItemClick(int i);
    }

    /**
     * An inner class, so each holder also holds a reference to its adapter.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.root)
        RelativeLayout root;
        @BindView(R.id.conversion_item_image)
        SimpleDraweeView conversionItemImage;
        @BindView(R.id.name_tv)
        TextView nameTv;
        @BindView(R.id.state_tv)
        ImageView stateTv;
        @BindView(R.id.phone_icon)
        ImageView phoneIcon;
        @BindView(R.id.date_tv)
        TextView dateTv;
        @BindView(R.id.chat_av_icon)
        ImageView chatAvIcon;
        @BindView(R.id.repeat_count_tv)
        TextView repeatCountTv;


        public MyViewHolder(View itemView) {
            super(itemView);
            // Butter Knife fills the annotated fields below from itemView using the generated
            // binding class.
            ButterKnife.bind(this , itemView);
        }
    }


}
