/*
 * Shows a grid of recharge prices in a dialog, highlights the price the user taps and shows its
 * amount in balanceText. On confirm, it hands the chosen PriceItem to PaymentHelper to open a
 * payment popup anchored to the view given at construction. The price list starts from the one
 * held in AppState; if that is null or empty, fetchPrices loads it from the server, stores it back
 * in AppState and refreshes the grid. selectedIndex is shared by the click handler, the adapter
 * and the confirm button, and it starts at 0, so the first price is preselected.
 */
package com.dravizo.qiaotalk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.dravizo.qiaotalk.AppState;
import com.dravizo.qiaotalk.AccountManager;
import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.common.StatusMessages;
import com.dravizo.qiaotalk.mvp.bean.PriceItem;
import com.dravizo.qiaotalk.mvp.bean.PriceListResponse;
import com.dravizo.qiaotalk.mvp.bean.UserInfo;

import app.api.ApiUrls;
import app.core.PaymentHelper;
import app.menu.SettingItemsBuilder;
import app.util.FormatUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Charge Dialog
 */

public class ChargeDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {

    // Style
    private float cornerRadius = 10;
    protected int backgroundColor = Color.parseColor("#ffffff");
    protected int borderColor = Color.parseColor("#E3E3E3");

    private TextView sureButton;
    private TextView balanceText;
    private GridView gridView;
    private ChargePriceAdapter priceAdapter;
    /**
     * Application context, used for the window manager, for inflating grid items and for toasts;
     * the activity is kept separately for the payment popup.
     */
    private Context context;
    private Activity activity;

    /**
     * Taken from AppState when the dialog is constructed; fetchPrices replaces it with a fresh
     * copy.
     */
    private List<PriceItem> prices = AppState.getFriendList();
    /**
     * Index into prices of the highlighted item, 0 by default.
     */
    private int selectedIndex;

    private PopupWindow popupWindow;
    private View anchorView;

    public ChargeDialog(Activity context, View itemView) {
        super(context);
        this.activity = context;
        this.context = context.getApplicationContext();
        this.anchorView = itemView;
    }

    public void showSafely() {
        try {
            show();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // 设置自定义窗口布局
        View contentLayout = View.inflate(getContext(), R.layout.activity_charge_dialog, null);
        setContentView(contentLayout);

        this.gridView = (GridView) findViewById(R.id.grid_view);
        this.sureButton = (TextView) findViewById(R.id.btn_sure);
        this.balanceText = (TextView) findViewById(R.id.balance_tv);
        sureButton.setOnClickListener(this);

        // grid view
        this.priceAdapter = new ChargePriceAdapter();
        gridView.setAdapter(priceAdapter);
        gridView.setOnItemClickListener(this);

        // Must come after setAdapter, because a completed fetch calls
        // priceAdapter.notifyDataSetChanged.
        loadPricesIfEmpty();

        Window dialogWindow = this.getWindow();
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        WindowManager.LayoutParams windowLayoutParams = this.getWindow().getAttributes();
        // Makes the dialog 85% of the display width, e.g. 918 px on a screen 1080 px wide.
        windowLayoutParams.width = (int) (display.getWidth() * 0.85);

        dialogWindow.setAttributes(windowLayoutParams);

        float radius = SettingItemsBuilder.dpToPx(getContext(), cornerRadius);
        contentLayout.setBackgroundDrawable(DialogDrawables.createBackground(Color.parseColor("#ffffff"), radius));

        if (prices != null && prices.size() > 0) {
            // Prices are stored in hundredths: 1990 becomes 19.9 before FormatUtils formats it.
            balanceText.setText(FormatUtils.formatCurrency(prices.get(0).price / 100.0f));
        }
        dialogWindow.setWindowAnimations(R.style.DialogBottom);
        // Tapping outside the dialog closes it.
        this.setCanceledOnTouchOutside(true);
    }

    private void loadPricesIfEmpty() {
        // A request is made only when no list is present; a list that already exists is not
        // refreshed here.
        if (prices == null || prices.size() <= 0) {
            fetchPrices();
        }
    }

    /**
     * Fetch available prices
     */
    public void fetchPrices() {
        // Without a logged-in user, no request is made and the grid stays empty.
        UserInfo user = AccountManager.getInstance().getUser();
        if (user != null) {
            Map<String, String> params = new HashMap<>();
            params.put("id", user.uid);
            params.put("session", user.session);

            PostRequest request = OkGo.post(ApiUrls.MALL_PRICES_URL).params(params);
            // Only onSuccess is overridden, so a failed request leaves the grid as it is and shows
            // no message.
            request.execute(new StringCallback() {
                @Override
                public void onSuccess(String resp, Call call, Response response) {
                    PriceListResponse priceResp = new PriceListResponse(resp);
                    if (priceResp != null) {
                        if (priceResp.code == 0) {
                            List<PriceItem> priceItems = priceResp.prices;
                            if (priceItems != null) {
                                AppState.setFriendList(priceItems);// save price list to AppState
                                // The dialog keeps its own copy, so later changes to it do not
                                // touch the list just stored in AppState.
                                prices = new ArrayList<>(); // clone priceItems to prices
                                prices.addAll(priceItems);
                                if (!prices.isEmpty()) {
                                    balanceText.setText(FormatUtils.formatCurrency(prices.get(0).price / 100.0f));
                                }
                                priceAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // A non-zero code is shown as a short toast with the text
                            // StatusMessages gives for it.
                            Toast.makeText(context, StatusMessages.getErrorMessage(priceResp.code), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure:
                // The bounds check skips the popup when the index is past the list, for example
                // when nothing was loaded; the dialog closes either way.
                if (prices != null && selectedIndex < prices.size()) {
                    PaymentHelper.showChargePopup(activity, anchorView, popupWindow, prices.get(selectedIndex));
                }
                this.dismiss();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long l) {
        // Tapping the item that is already selected does nothing; otherwise the amount text and
        // the grid highlight move to the new position.
        if (selectedIndex != position) {
            selectedIndex = position;
            if (prices != null && prices.size() > 0) {
                balanceText.setText(FormatUtils.formatCurrency(prices.get(position).price / 100.0));
            }
            priceAdapter.notifyDataSetChanged();
        }
    }

    class ChargePriceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list gives an empty grid.
            return prices == null ? 0 : prices.size();
        }

        @Override
        public Object getItem(int position) {
            return prices;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {

            // Reuses a recycled item view and inflates a new one only when none is passed in.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.grid_charge_item, null);
            }
            TextView priceView = (TextView) convertView.findViewById(R.id.item_price);
            priceView.setText(FormatUtils.formatCurrency(prices.get(position).price / 100.0));

            // Only the item at selectedIndex is marked selected, so redrawing after a change moves
            // the highlight.
            if (position == selectedIndex) {
                priceView.setSelected(true);
            } else {
                priceView.setSelected(false);
            }
            return convertView;
        }
    }
}
