/*
 * Bottom panel dialog for picking and sending a gift during a call. The grid is fed from the gifts
 * list, which showWithBalance refills from AppState each time it opens. Tapping a cell only
 * changes selectedIndex. The send button checks the current user's balance before handing the gift
 * to the listener. The charge button and a failed balance check both close the dialog and call
 * doCharge. Prices and balance are divided by 100 only for display; the check itself compares raw
 * values.
 */
package com.dravizo.qiaotalk.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravizo.qiaotalk.AccountManager;
import com.dravizo.qiaotalk.AppState;
import com.dravizo.qiaotalk.mvp.bean.Gift;
import com.dravizo.qiaotalk.mvp.bean.UserInfo;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.util.FormatUtils;

/**
 * 通话中的送礼面板：礼物列表（AppState 的礼物，显示价格和本次通话收到的个数）、余额、充值和赠送
 */
public class GiftDialog extends Dialog {

    public interface GiftListener {
        void doeffect(Gift gift);

        void doSend(Gift gift);

        void doCharge();
    }

    /**
     * Received count per gift, keyed by giftId and only read here, so the caller can keep updating
     * the same map; changes appear on the next grid redraw.
     */
    private final Map<String, Integer> giftCounts;
    private final GiftListener listener;
    private final List<Gift> gifts = new ArrayList<>();
    /**
     * Kept across shows, so the last chosen gift stays selected as long as the list still has that
     * many entries.
     */
    private int selectedIndex = 0;
    private TextView balanceText;
    private GiftAdapter adapter;

    /**
     * No views are built here; they are created in onCreate, which Dialog runs on the first
     * show().
     */
    public GiftDialog(Context context, Map<String, Integer> giftCounts, GiftListener listener) {
        super(context);
        this.giftCounts = giftCounts;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView to take effect.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        GridView grid = new GridView(context);
        // Four gifts per row; the grid's height is WRAP_CONTENT, so it grows with the number of
        // rows.
        grid.setNumColumns(4);
        adapter = new GiftAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex = position;
                adapter.notifyDataSetChanged();
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        balanceText = new TextView(context);
        bottom.addView(balanceText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button chargeButton = new Button(context);
        chargeButton.setText("充值");
        chargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, so the dialog is gone before the listener starts charging.
                dismiss();
                listener.doCharge();
            }
        });
        bottom.addView(chargeButton);
        Button sendButton = new Button(context);
        sendButton.setText("赠送");
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSelected();
            }
        });
        bottom.addView(sendButton);
        root.addView(bottom);
        setContentView(root);
        // Anchors the window to the bottom and stretches it to full width, which turns the dialog
        // into a bottom panel.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 显示面板，并刷新礼物列表和当前余额
     */
    public void showWithBalance() {
        // show() must come first because the first call runs onCreate, which creates adapter and
        // balanceText; touching them earlier would throw NullPointerException.
        show();
        gifts.clear();
        // A null list from AppState leaves the grid empty rather than failing.
        if (AppState.getGiftList() != null) {
            gifts.addAll(AppState.getGiftList());
        }
        // Resets the selection when the new list is shorter, so sendSelected never reads past the
        // end: index 5 with only 3 gifts becomes 0.
        if (selectedIndex >= gifts.size()) {
            selectedIndex = 0;
        }
        adapter.notifyDataSetChanged();
        UserInfo user = AccountManager.getInstance().getUser();
        // With no current user the balance shows as 0; otherwise a balance of 1250 is shown as
        // formatCurrency(12.5).
        balanceText.setText("余额：" + FormatUtils.formatCurrency(user != null ? user.balance / 100.0 : 0));
    }

    /**
     * 余额不够时转去充值，不发送
     */
    private void sendSelected() {
        // Nothing to send when the list is empty, and the dialog stays open.
        if (gifts.isEmpty()) {
            return;
        }
        Gift gift = gifts.get(selectedIndex);
        UserInfo user = AccountManager.getInstance().getUser();
        dismiss();
        // Both values are compared in the same undivided units, so balance 500 against price 1000
        // is too low. A missing user counts as insufficient.
        if (user == null || user.balance < gift.price) {
            Toast.makeText(getContext(), "余额不足", Toast.LENGTH_SHORT).show();
            listener.doCharge();
            return;
        }
        // The listener always gets doSend before doeffect.
        listener.doSend(gift);
        listener.doeffect(gift);
    }

    private class GiftAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The count comes straight from gifts, so after notifyDataSetChanged the grid always
            // matches the list.
            return gifts.size();
        }

        @Override
        public Object getItem(int position) {
            return gifts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Builds a new cell on every call without reusing convertView, so each redraw
            // recreates every icon and label.
            Context context = parent.getContext();
            // Converts 48 dp to pixels; at density 2.0 this is 96 px.
            int size = (int) (48 * context.getResources().getDisplayMetrics().density);
            LinearLayout cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            cell.setBackgroundColor(position == selectedIndex ? Color.LTGRAY : Color.TRANSPARENT);
            Gift gift = gifts.get(position);
            SimpleDraweeView icon = new SimpleDraweeView(context);
            icon.setImageURI(gift.icon);
            cell.addView(icon, new LinearLayout.LayoutParams(size, size));
            TextView name = new TextView(context);
            Integer count = giftCounts.get(gift.giftId);
            // The suffix appears only for a positive count, giving "name price x3"; a missing or
            // zero count shows nothing.
            name.setText(gift.name + " " + FormatUtils.formatCurrency(gift.price / 100.0)
                    + (count != null && count > 0 ? " x" + count : ""));
            cell.addView(name);
            return cell;
        }
    }
}
