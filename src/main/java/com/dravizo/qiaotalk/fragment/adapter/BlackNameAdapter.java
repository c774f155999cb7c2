/*
 * Shows a RecyclerView list of users, each row with an avatar, a name and a button that removes
 * the row. Tapping an avatar opens UserIntorduceActivity for that user's account. Tapping the
 * remove button first tells the ItemDeleteListener the row's current position, then removes the
 * entry from the shared users list and animates the removal. The adapter edits the caller's list
 * directly, so that list always matches what is shown.
 */
package com.dravizo.qiaotalk.fragment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.module.UserIntorduceActivity;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;

import java.util.List;

public class BlackNameAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<UserInfoProvider.UserInfo> users;
    private ItemDeleteListener deleteListener;

    /**
     * The list is kept by reference and shrinks as rows are removed; deleteListener is called on
     * every removal.
     */
    public BlackNameAdapter(Context context, List<UserInfoProvider.UserInfo> users, ItemDeleteListener deleteListener) {
        this.context = context;
        this.users = users;
        this.deleteListener = deleteListener;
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
        View view = LayoutInflater.from(context).inflate(R.layout.item_black_name, null);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    public void bindView(final MyViewHolder holder, final int position) {
        final UserInfoProvider.UserInfo userInfo = users.get(position);
        if (userInfo != null) {
            // The avatar is loaded only when its URI is non-empty.
            if (!TextUtils.isEmpty(userInfo.getAvatar()))
                holder.headImage.setImageURI(userInfo.getAvatar());
            holder.headImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(userInfo.getAccount()))
                        UserIntorduceActivity.start(context, userInfo.getAccount());
                }
            });
            holder.nameTv.setText(userInfo.getName());
            holder.declineIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bound position can be stale after earlier removals, so the holder's live
                    // position is read on click. For example, after row 0 is removed, the row
                    // bound at 2 now sits at 1. NO_POSITION means the row is no longer part of the
                    // data.
                    int current = holder.getAdapterPosition();
                    if (current == RecyclerView.NO_POSITION)
                        return;
                    // The listener runs before the removal, so the entry is still in users at
                    // index current when it is told.
                    deleteListener.onItemDelete(current);
                    users.remove(current);
                    notifyItemRemoved(current);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.head_image)
        SimpleDraweeView headImage;
        @BindView(R.id.name_tv)
        TextView nameTv;
        @BindView(R.id.decline_iv)
        ImageView declineIv;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface ItemDeleteListener {
        void onItemDelete(int position);
    }
}
