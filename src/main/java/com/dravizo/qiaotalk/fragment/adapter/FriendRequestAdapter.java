/*
 * Lists friend requests as RecyclerView rows, one per entry in a list of integer ids. bindView
 * wires only the decline and agree buttons. Either one shows a short toast, then removes the row's
 * id from the shared ids list and animates the row away; the two differ only in the toast text.
 * The avatar, name and address views in the holder are not set here.
 */
package com.dravizo.qiaotalk.fragment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.widget.RoundImageView.RoundedImageView;

import java.util.List;

public class FriendRequestAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * One entry per row; getItemCount returns its size, and it is edited in place as rows are
     * dismissed.
     */
    private List<Integer> ids;

    public FriendRequestAdapter(Context context, List<Integer> ids) {
        this.context = context;
        this.ids = ids;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindView((MyViewHolder) holder, position);
    }

    public MyViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout params of the row root in XML are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.request_item_layout, null);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    public void bindView(final MyViewHolder holder, final int position) {
        holder.declineIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining shows a message, removes the row's id from the ids list and signals
                // that the row was removed.
                Toast.makeText(context, "您拒绝了他的好友请求", Toast.LENGTH_SHORT).show();
                // The holder's live position is used because the position passed to bindView goes
                // stale once other rows are removed. The toast has already been shown by the time
                // of the NO_POSITION check.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                ids.remove(pos);
                notifyItemRemoved(pos);
            }
        });
        holder.agreeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "已成功添加为好友", Toast.LENGTH_SHORT).show();
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                // Removing from ids before notifyItemRemoved keeps getItemCount in line with the
                // notification.
                ids.remove(pos);
                notifyItemRemoved(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return ids.size();
    }

    /**
     * Fields are filled by ButterKnife.bind in the constructor through the matching view binding.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.head_iv)
        RoundedImageView headIv;
        @BindView(R.id.name_tv)
        TextView nameTv;
        @BindView(R.id.address_tv)
        TextView addressTv;
        @BindView(R.id.decline_iv)
        ImageView declineIv;
        @BindView(R.id.agree_iv)
        ImageView agreeIv;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
