/*
 * Shows a list of bill entries in a RecyclerView. Each row gets an icon and label chosen by the
 * entry's type, a signed amount converted from cents, and a formatted time. Tapping a row opens
 * the exchange detail screen with that entry. Row views come from exchange_item_layout, and
 * MyViewHolder finds their fields through ButterKnife.
 */
package com.dravizo.qiaotalk.module.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.dravizo.qiaotalk.module.mine.ExhangeDetailActivity;
import com.dravizo.qiaotalk.mvp.bean.BillItem;

import app.util.FormatUtils;

import java.util.List;

public class ExchageAdapter extends RecyclerView.Adapter {
    private List<BillItem> items;
    private Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns MyViewHolder.
        bindItem((MyViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public ExchageAdapter(List<BillItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public MyViewHolder inflateViewHolder(ViewGroup parent, int viewType) {

        View rootView =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.exchange_item_layout, null);
        MyViewHolder myViewHolder = new MyViewHolder(rootView);
        return myViewHolder;
    }

    public void bindItem(MyViewHolder viewHolder, int postion) {
        final BillItem billItem = items.get(postion);
        // Types 0 to 4 each set both icon and label; any other type sets neither, so a reused
        // holder keeps the previous row's values.
        if (billItem.type == 0) {
            viewHolder.typeIcon.setImageResource(R.drawable.zhichutonghua_icon);
            viewHolder.typeName.setText("视频通话");
        } else if (billItem.type == 1) {
            viewHolder.typeIcon.setImageResource(R.drawable.liwuzengsong_icon);
            viewHolder.typeName.setText("礼物赠送");
        } else if (billItem.type == 2) {
            viewHolder.typeIcon.setImageResource(R.drawable.shouruchongzhi_icon);
            viewHolder.typeName.setText("账号充值");
        } else if (billItem.type == 3) {
            viewHolder.typeIcon.setImageResource(R.drawable.shouruchongzhi_icon);
            viewHolder.typeName.setText("提现");
        } else if (billItem.type == 4) {
            viewHolder.typeIcon.setImageResource(R.drawable.exchange_message_icon);
            viewHolder.typeName.setText("消息");
        }

        // Money is in cents and is formatted without its sign, which is then added back in front;
        // for example, -1550 becomes "-" followed by the formatted 15.5.
        String money = FormatUtils.formatCurrency(java.lang.Math.abs(billItem.money) / 100.0f);
        viewHolder.amountTv.setText(
                ((billItem.money < 0) ? ("-") : (""))
                        + money);
        viewHolder.dateTv.setText(FormatUtils.formatDateTime(billItem.time));

        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ExhangeDetailActivity.class);
                Bundle bundle = new Bundle();
                // The entry goes in a Bundle under "data", and that Bundle goes in the intent
                // under "bundle", so the detail screen must read both keys. putSerializable
                // accepts it because BillItem is Serializable.
                bundle.putSerializable("data", billItem);
                intent.putExtra("bundle", bundle);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.type_icon)
        ImageView typeIcon;
        @BindView(R.id.amount_tv)
        TextView amountTv;
        @BindView(R.id.type_name)
        TextView typeName;
        @BindView(R.id.date_tv)
        TextView dateTv;
        @BindView(R.id.container)
        RelativeLayout container;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Binding in the constructor fills the @BindView fields once per holder, so bindItem
            // can use them each time the holder is reused.
            ButterKnife.bind(this, itemView);
        }
    }
}
