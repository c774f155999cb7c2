/*
 * Lets the signed-in user pick a unit price from a list supplied by the system config and submit
 * it to the server. loadPriceData reads the cached user and the config, fills unitPrices, sets
 * selectedIndex and attaches PriceAdapter. The grid's click listener moves selectedIndex and
 * redraws the grid. The submit button posts unitPrices.get(selectedIndex) to the user-info
 * endpoint. unitPrices and selectedIndex are shared by the adapter, the click listener and
 * submitPrice, and prices are held as integers that are divided by 100 for display.
 */
package com.dravizo.qiaotalk.module;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.dravizo.qiaotalk.AccountManager;
import com.dravizo.qiaotalk.AppState;
import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.base.ABaseActivity;
import com.dravizo.qiaotalk.common.StatusMessages;
import com.dravizo.qiaotalk.mvp.bean.ApiResponse;
import com.dravizo.qiaotalk.mvp.bean.SystemConfig;
import com.dravizo.qiaotalk.mvp.bean.UserInfo;
import com.dravizo.qiaotalk.widget.TitleBar;

import app.api.ApiUrls;
import app.util.FormatUtils;
import app.util.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class PriceSettingActivity2 extends ABaseActivity implements View.OnClickListener {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_amount)
    TextView tvAmount;
    @BindView(R.id.tv_)
    TextView tv;
    @BindView(R.id.adjust_price_submit)
    TextView adjustPriceSubmit;
    @BindView(R.id.root)
    LinearLayout root;
    @BindView(R.id.view_loading_enter_view)
    RelativeLayout loadingEnterView;
    @BindView(R.id.price_grid_view)
    GridView priceGridView;
    /**
     * Price options from the config, in grid order; stays null when the config or its list is
     * missing, in which case no adapter is attached and submitPrice only shows a toast.
     */
    private List<Integer> unitPrices;
    private PriceAdapter adapter;
    /**
     * The user's saved price when the screen opened, used only to choose the initial selection.
     */
    private int currentUnitPrice;
    /**
     * Index into unitPrices of the highlighted option; the adapter reads it to style rows and
     * submitPrice reads it for the value sent.
     */
    private int selectedIndex;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_price_setting2);
        unbinder = ButterKnife.bind(this);
        titleBar.initTitle(true, "调整价格", false, 0);
        loadPriceData();
        setListeners();
    }

    private void loadPriceData() {
        UserInfo userInfo = AccountManager.getInstance().getUser();
        // Example: a stored unit_price of 500 is passed as 5.0 to formatCurrency; multiplying by
        // 1.0f first keeps the fraction that integer division by 100 would drop.
        tvPrice.setText(FormatUtils.formatCurrency(userInfo.unit_price * 1.0f / 100));
        this.currentUnitPrice = userInfo.unit_price;
        SystemConfig systemConfig = AppState.getSecretaryConfig();
        if (systemConfig != null) {
            unitPrices = systemConfig.getUnitPrices();
            if (unitPrices != null) {
                // Only the first three entries are compared; if the saved price matches none of
                // them, selectedIndex keeps its default of 0 and the first option is highlighted.
                if (currentUnitPrice == unitPrices.get(0)) {
                    selectedIndex = 0;
                } else if (currentUnitPrice == unitPrices.get(1)) {
                    selectedIndex = 1;
                } else if (currentUnitPrice == unitPrices.get(2)) {
                    selectedIndex = 2;
                }
                // The config gives the user's share as a percentage and the fee shown is the
                // remainder, e.g. a ratio of 70 displays a 30% fee.
                int share = 100 - systemConfig.getShareRatio();
                tv.setText("*每笔收入平台将抽取" + share + "%的服务费");
                // Color 0 is fully transparent, so the grid draws no built-in selector highlight
                // and only the adapter's selected state marks the choice.
                priceGridView.setSelector(new ColorDrawable(0));
                adapter = new PriceAdapter();
                priceGridView.setAdapter(adapter);
            }
        }
    }

    private void setListeners() {
        adjustPriceSubmit.setOnClickListener(this);
        priceGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicking the current option again does nothing; otherwise the grid is redrawn so
                // getView moves the selected styling, and the price label previews the new value
                // before it is submitted.
                if (selectedIndex != position) {
                    selectedIndex = position;
                    adapter.notifyDataSetChanged();
                    tvPrice.setText(FormatUtils.formatCurrency(unitPrices.get(selectedIndex) * 1.0f / 100));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.adjust_price_submit:
                submitPrice();
                break;
        }
    }

    /**
     * Sends the user id, session and chosen price as form params; on code 0 it stores the returned
     * user and closes the screen, otherwise it shows the message for that code.
     */
    private void submitPrice() {
        if (unitPrices != null) {
            UserInfo userInfo = AccountManager.getInstance().getUser();
            Map<String, String> params = new HashMap<>();
            params.put("id", userInfo.uid);
            params.put("session", userInfo.session);
            // Sent as the raw integer, e.g. 500, not the divided display value.
            params.put("unit_price", "" + unitPrices.get(selectedIndex));

            // The overlay is hidden again in onSuccess or onError.
            loadingEnterView.setVisibility(View.VISIBLE);
            OkGo.post(ApiUrls.SET_USER_INFO_URL)
                    .params(params)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            loadingEnterView.setVisibility(View.GONE);
                            // ApiResponse parses the raw body string, and a code of 0 means
                            // success.
                            ApiResponse<UserInfo> apiResponse = new ApiResponse<>(s);
                            if (apiResponse != null) {
                                int code = apiResponse.code;
                                if (code == 0) {
                                    Toast.makeText(PriceSettingActivity2.this, "设置价格成功", Toast.LENGTH_SHORT).show();
                                    if (apiResponse.data != null) {
                                        // Updating the cached user lets later readers of
                                        // AccountManager see the new price.
                                        AccountManager.getInstance().saveUser(apiResponse.data);
                                    }
                                    finish();
                                } else {
                                    Toast.makeText(PriceSettingActivity2.this, StatusMessages.getErrorMessage(code), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            loadingEnterView.setVisibility(View.GONE);
                            Toast.makeText(PriceSettingActivity2.this, "网络错误，请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            ToastUtils.showShortToast(this, "抱歉，数据可能未同步，请重新打开app再进行相关操作");
        }
    }

    /**
     * Renders one cell per entry of unitPrices by reading the activity's fields directly; it is
     * only created after unitPrices has been found non-null.
     */
    class PriceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return unitPrices.size();
        }

        @Override
        public Object getItem(int position) {
            return unitPrices.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The price value itself serves as the row id.
            return unitPrices.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call instead of reusing convertView, so each cell's
            // selected state is set afresh from selectedIndex.
            View view = getLayoutInflater().inflate(R.layout.price_iterm_layout, null);
            TextView price = (TextView) view.findViewById(R.id.price_tv);
            price.setText(FormatUtils.formatCurrency(unitPrices.get(position) * 1.0f / 100) + "聊币");
            if (position == selectedIndex) {
                price.setSelected(true);
            } else {
                price.setSelected(false);
            }
            return view;
        }
    }


}
