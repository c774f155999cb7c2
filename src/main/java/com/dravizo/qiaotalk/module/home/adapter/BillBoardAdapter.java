/*
 * Shows a ranking list of UserInfo entries in a RecyclerView, with the layout chosen by position
 * alone. Position 0 gets a one-person header card, position 1 a two-sided card, position 2 an
 * empty placeholder, and every later position a standard row. getItemViewType maps each position
 * to a type, onCreateViewHolder inflates the layout for that type and wraps it in the matching
 * holder, and onBindViewHolder fetches items.get(position) and picks its filling code by the
 * holder's class. The list is held by reference and read at bind time, so changes to it appear
 * only after the RecyclerView is told to rebind.
 */
package com.dravizo.qiaotalk.module.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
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
import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.mvp.bean.UserInfo;

import java.util.List;

public class BillBoardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * The caller's list, kept without copying. Its size is the item count and its entries feed
     * every bind.
     */
    private List<UserInfo> items;

    public BillBoardAdapter(Context context, List<UserInfo> items) {
        this.context = context;
        this.items = items;
    }

    private final static int TYPE_EMPTY = 0x00;
    private final static int TYPE_HEADER = 0x01;
    private final static int TYPE_TWO = 0x02;
    private final static int TYPE_ITEM = 0x03;


    @Override
    public int getItemViewType(int position) {
        // The type depends on position alone, not on the data: 0 gives TYPE_HEADER, 1 gives
        // TYPE_TWO, 2 gives TYPE_EMPTY, and 3 or 7 give TYPE_ITEM.
        return position == 0 ? TYPE_HEADER : position == 1 ? TYPE_TWO : position == 2 ? TYPE_EMPTY : TYPE_ITEM;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        if (viewType == TYPE_HEADER){
            // Inflating with parent and attachToRoot false gives the view the parent's layout
            // params while leaving attachment to the RecyclerView.
            view = LayoutInflater.from(context).inflate(R.layout.billboard_header_layout,parent,false);
            holder = new OneTypeHolder(view);
        }else if(viewType == TYPE_TWO){
            view = LayoutInflater.from(context).inflate(R.layout.bill_item_type_two,parent,false);
            holder = new TwoTypeHolder(view);
        }else if(viewType == TYPE_EMPTY){
            view = LayoutInflater.from(context).inflate(R.layout.empty_layount,parent,false);
            holder = new EmptyViewHolder(view);
        }else{
            view = LayoutInflater.from(context).inflate(R.layout.billboard_item_layout,parent,false);
            holder = new MyViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // position stays below items.size() because getItemCount returns that size. A null entry
        // skips every branch, so nothing is set on the holder.
        UserInfo userInfo = items.get(position);
        if (userInfo != null) {
            if (holder instanceof MyViewHolder) {
                MyViewHolder myHolder = (MyViewHolder) holder;
                // Shows the raw adapter position, so the first standard row, at position 3, reads
                // 3.
                myHolder.billboardIndexTv.setText(position +"");
                myHolder.age.setText(userInfo.age + "");
                myHolder.billboardItemHeadIv.setImageURI(userInfo.avatar);
                myHolder.billItemNameTv.setText(userInfo.nickname);
                // Price and suffix are joined as text; for example, unit_price 10 displays as
                // 10聊币/分钟.
                myHolder.billMoneyPerMin.setText(userInfo.unit_price + "聊币/分钟");

                // Status 0 selects the kongxian drawable; any other value, including negatives,
                // selects zhanxian.
                if (userInfo.status == 0) {
                    myHolder.billboardItemState.setImageResource(R.drawable.kongxian);
                } else {
                    myHolder.billboardItemState.setImageResource(R.drawable.zhanxian);
                }
            }else if(holder instanceof OneTypeHolder){
                OneTypeHolder oneTypeHolder = (OneTypeHolder) holder;
                oneTypeHolder.headIv.setImageURI(userInfo.avatar);
                oneTypeHolder.headIv.setAspectRatio(1);
                oneTypeHolder.billItemNameTv.setText(userInfo.nickname);
                // On the header card the name and address text are turned white; the address text
                // itself is not set here.
                oneTypeHolder.billItemNameTv.setTextColor(Color.WHITE);
                oneTypeHolder.billboardItemAddress.setTextColor(Color.WHITE);

            }else if(holder instanceof TwoTypeHolder){
                TwoTypeHolder twoTypeHolder = (TwoTypeHolder) holder;

                // Only position 1 maps to TYPE_TWO, so this holder is bound only there and its
                // left side shows entry 1.
                if(position == 1) {
                    twoTypeHolder.leftHead.setImageURI(userInfo.avatar);
                    twoTypeHolder.leftHead.setAspectRatio(1);
                    twoTypeHolder.billItemNameTv.setText(userInfo.getNickname());
                    twoTypeHolder.billItemNameTv.setTextColor(Color.WHITE);
                    twoTypeHolder.billboardItemAddress.setTextColor(Color.WHITE);
                }

                // the right side shows the entry at index 2
                if (items.size() > 2) {
                    // The size test above keeps this lookup in range. With two or fewer items the
                    // right side is left as inflated.
                    twoTypeHolder.rightHead.setImageURI(items.get(2).avatar);
                    twoTypeHolder.leftHead.setAspectRatio(1);

                    // Right-side name and address go into the 2-suffixed views so the left side's
                    // entry 1 is not overwritten.
                    twoTypeHolder.billItemNameTv2.setText(items.get(2).getNickname());
                    twoTypeHolder.billItemNameTv2.setTextColor(Color.WHITE);
                    twoTypeHolder.billboardItemAddress2.setTextColor(Color.WHITE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts every entry, including those at positions 0 to 2 that feed the header, two-sided
        // and placeholder cells. A list of 2 shows only the header and the two-sided card.
        return items.size();
    }

    /**
     * Placeholder for position 2. It binds no views and onBindViewHolder has no branch for it, so
     * entry 2 appears only on the right of the two-sided card.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Standard row for positions 3 onward; ButterKnife fills its fields from the row layout.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.billboard_index_tv)
        TextView billboardIndexTv;
        @BindView(R.id.billboard_item_head_iv)
        SimpleDraweeView billboardItemHeadIv;
        @BindView(R.id.bill_item_name_tv)
        TextView billItemNameTv;
        @BindView(R.id.billboard_item_state)
        ImageView billboardItemState;
        @BindView(R.id.name_state_conytainer)
        LinearLayout nameStateConytainer;
        @BindView(R.id.sex_icon)
        ImageView sexIcon;
        @BindView(R.id.age)
        TextView age;
        @BindView(R.id.billboard_item_address)
        TextView billboardItemAddress;
        @BindView(R.id.bill_money_per_min)
        TextView billMoneyPerMin;
        @BindView(R.id.creame_icon)
        ImageView creameIcon;
        @BindView(R.id.date_tv)
        TextView dateTv;
        @BindView(R.id.bill_board_middle_container)
        RelativeLayout billBoardMiddleContainer;

        public MyViewHolder(View view) {
            super(view);
            // ButterKnife.bind fills the @BindView fields through the matching _ViewBinding class.
            // The inflated layout must contain every listed id, or construction throws.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for the position-0 header card. It shares the row's view ids except the picture,
     * which is bound from head_iv.
     */
    public class OneTypeHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.head_iv)
        SimpleDraweeView headIv;
        @BindView(R.id.bill_item_name_tv)
        TextView billItemNameTv;
        @BindView(R.id.billboard_item_state)
        ImageView billboardItemState;
        @BindView(R.id.name_state_conytainer)
        LinearLayout nameStateConytainer;
        @BindView(R.id.sex_icon)
        ImageView sexIcon;
        @BindView(R.id.age)
        TextView age;
        @BindView(R.id.billboard_item_address)
        TextView billboardItemAddress;
        @BindView(R.id.bill_money_per_min)
        TextView billMoneyPerMin;
        @BindView(R.id.creame_icon)
        ImageView creameIcon;
        @BindView(R.id.date_tv)
        TextView dateTv;
        @BindView(R.id.bill_board_middle_container)
        RelativeLayout billBoardMiddleContainer;

        public OneTypeHolder(View view){
            super(view);
            ButterKnife.bind(this,view);
        }

    }

    /**
     * Holder for the position-1 card. Left-side fields use the row's ids, right-side ones use the
     * same ids with a 2 suffix, and root is bound as well.
     */
    public class TwoTypeHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.left_head)
        SimpleDraweeView leftHead;
        @BindView(R.id.bill_item_name_tv)
        TextView billItemNameTv;
        @BindView(R.id.billboard_item_state)
        ImageView billboardItemState;
        @BindView(R.id.name_state_conytainer)
        LinearLayout nameStateConytainer;
        @BindView(R.id.sex_icon)
        ImageView sexIcon;
        @BindView(R.id.age)
        TextView age;
        @BindView(R.id.billboard_item_address)
        TextView billboardItemAddress;
        @BindView(R.id.bill_money_per_min)
        TextView billMoneyPerMin;
        @BindView(R.id.creame_icon)
        ImageView creameIcon;
        @BindView(R.id.date_tv)
        TextView dateTv;
        @BindView(R.id.bill_board_middle_container)
        RelativeLayout billBoardMiddleContainer;
        @BindView(R.id.right_head)
        SimpleDraweeView rightHead;
        @BindView(R.id.bill_item_name_tv2)
        TextView billItemNameTv2;
        @BindView(R.id.billboard_item_state2)
        ImageView billboardItemState2;
        @BindView(R.id.name_state_conytainer2)
        LinearLayout nameStateConytainer2;
        @BindView(R.id.sex_icon2)
        ImageView sexIcon2;
        @BindView(R.id.age2)
        TextView age2;
        @BindView(R.id.billboard_item_address2)
        TextView billboardItemAddress2;
        @BindView(R.id.bill_money_per_min2)
        TextView billMoneyPerMin2;
        @BindView(R.id.creame_icon2)
        ImageView creameIcon2;
        @BindView(R.id.date_tv2)
        TextView dateTv2;
        @BindView(R.id.bill_board_middle_container2)
        RelativeLayout billBoardMiddleContainer2;
        @BindView(R.id.root)
        LinearLayout root;

        public TwoTypeHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
