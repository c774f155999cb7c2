/*
 * Shows notification messages in a RecyclerView, one row per entry, with title, content and a
 * formatted time taken from the same list element. Long-pressing a row passes its position to an
 * optional listener.
 */
package com.dravizo.qiaotalk.module.message.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.mvp.bean.NotificationMessage;

import app.util.FormatUtils;

import java.util.List;

public class NotifyAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Held as passed in. Its size is read on every getItemCount call, and each bind reads the
     * element at the given position.
     */
    private List<NotificationMessage> items;
    private OnNotifyItemListener listener;


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder always returns MyViewHolder.
        bindHolder((MyViewHolder) holder ,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public NotifyAdapter(List<NotificationMessage> items ,Context context ,OnNotifyItemListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    public MyViewHolder createHolder(ViewGroup parent , int viewType ){
        // With a null root, the row layout's own layout_ attributes are not turned into layout
        // params. RecyclerView gives the row default params when it attaches it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notify, null);
        return new MyViewHolder(view);
    }

    /**
     * position is final because the anonymous listener captures it. Each bind sets a new listener
     * on the recycled root, replacing the one from the previous row.
     */
    public void bindHolder(MyViewHolder holder , final int position) {
        holder.notyfyItemTypeName.setText(items.get(position).title);
        holder.notifyItemContent.setText(items.get(position).content);
        // timemills is handed to the shared formatter, the same one the call-log list uses for its
        // dates.
        holder.notyfyItemDate.setText(FormatUtils.formatShortDateTime(items.get(position).timemills));
        holder.notifyRoot.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The listener may be null. In that case the long press is still consumed, because
                // true is returned, but nothing is reported.
                if (listener != null) {
                    listener.onItemLongClick(position);
                }
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.notify_root)
        RelativeLayout notifyRoot;
        @BindView(R.id.notify_icon)
        ImageView notifyIcon;
        @BindView(R.id.notyfy_item_type_name)
        TextView notyfyItemTypeName;
        @BindView(R.id.notify_item_content)
        TextView notifyItemContent;
        @BindView(R.id.notyfy_item_date)
        TextView notyfyItemDate;
        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this , itemView);
        }
    }

    /**
     * Implementations receive adapter positions. Only onItemLongClick is called from this adapter.
     */
    public interface OnNotifyItemListener{
        void onItemLongClick(int position);
        void onItemClick(int position);
    }
}
