/*
 * Shows a list of recharge prices and the account balance, and starts a payment through Alipay or
 * WeChat for the price the user taps. onCreate binds the views and registers the WeChat API.
 * loadPrices then either renders the price list cached in AppState, or fetches it; the fetch
 * caches the list and calls loadPrices again to render. Tapping a row's charge button opens a
 * bottom popup that dims the window. WeChat posts for a prepay order and hands the signed request
 * to the WeChat SDK, while Alipay goes through PayClient, whose result reaches the static
 * payHandler as a message. The static chargeAmount is set when the popup opens, so the handler can
 * report the amount with the Alipay outcome.
 */
package com.dravizo.qiaotalk.module.mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.analytics.Events;
import app.api.ApiUrls;
import app.util.FormatUtils;
import app.util.PayClient;
import app.util.ToastUtils;

import com.alipay.sdk.pay.demo.PayResult;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.dravizo.qiaotalk.AppState;
import com.dravizo.qiaotalk.MainApp;
import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.AccountManager;
import com.dravizo.qiaotalk.base.ABaseActivity;
import com.dravizo.qiaotalk.common.StatusMessages;
import com.dravizo.qiaotalk.mvp.bean.PriceItem;
import com.dravizo.qiaotalk.mvp.bean.PriceListResponse;
import com.dravizo.qiaotalk.mvp.bean.UserInfo;
import com.dravizo.qiaotalk.widget.TitleBar;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class ChargeActivity extends ABaseActivity implements View.OnClickListener {
    /**
     * Fields marked BindView are filled by ChargeActivity_ViewBinding when onCreate calls
     * ButterKnife.bind, so they stay package-visible and non-final and are null before that call.
     */
    @BindView(R.id.root)
    LinearLayout root;

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.less_account_tv)
    TextView lessAccountTv;
    @BindView(R.id.charge_layout_container)
    LinearLayout chargeLayoutContainer;
    /**
     * Made visible while the WeChat order request is in flight and hidden again in its onSuccess
     * callback.
     */
    @BindView(R.id.view_loading_enter_view)
    RelativeLayout loadingEnterView;

    /**
     * Codes for payHandler messages; only MSG_PAY_RESULT has a branch there, and any other what
     * value falls to the default case and is dropped.
     */
    private static final int MSG_PAY_RESULT = 1;
    private static final int MSG_PAY_STATUS = 2;

    /**
     * Price rows in display order; each row's charge button carries its index into this list as a
     * tag, so the list must not be reordered while rows are shown. This class only appends to it.
     */
    private List<PriceItem> prices = new ArrayList<>();
    private IWXAPI wxApi;

    private PopupWindow popupWindow;
    private UserInfo user;

    /**
     * Same object as this, set in onCreate; used for the toast shown before an Alipay order is
     * requested.
     */
    private Context context;

    /**
     * Whole-unit amount of the price last opened in the popup, as text; static so the static
     * payHandler can attach it to the Alipay result event. It keeps the last tapped value even if
     * the popup was cancelled.
     */
    public static String chargeAmount;

    /**
     * Static, so it outlives any one activity instance; it reports through the application context
     * and analytics instead of touching activity views.
     */
    @SuppressLint("HandlerLeak")
    private static Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (activityRef == null && activityRef.get() == null) {
                return;
            }
            switch (msg.what) {
                // Example: resultStatus "9000" yields the success text, "6001" the order-cancelled
                // text, and any other code, or a null status, the failure text.
                case MSG_PAY_RESULT: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    String payStatus = "支付失败";
                    if (TextUtils.equals(resultStatus, "9000")) {
                        payStatus = "支付成功";
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        if (TextUtils.equals(resultStatus, "6001")) {
                            payStatus = "订单取消";
                        } else {
                            payStatus = "支付失败";

                        }
                    }

                    if (TextUtils.isEmpty(payStatus)) {
                        payStatus = "支付失败";
                    }
                    // Tagged ZFB for the Alipay channel, the same tag the popup sends to analytics
                    // when Alipay is chosen.
                    Events.trackChargeResult("ZFB", chargeAmount , payStatus + "");
                    ToastUtils.showToast(MainApp.getAppContext(), payStatus);
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Weak reference to the latest instance, replaced on each onCreate, so the static handler does
     * not keep a destroyed activity alive.
     */
    private static WeakReference<ChargeActivity> activityRef;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_money);
        context = this;
        // Binding must run before titleBar and the other bound views are used in the lines below.
        unbinder = ButterKnife.bind(this);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        wxApi.registerApp("YOUR_WX_APP_ID");
        titleBar.initTitleWithSubmit(true, "账号充值", "资金明细");
        // The user must be read before loadPrices, because fetchPrices returns early when it is
        // null; onResume reads it again.
        user = AccountManager.getInstance().getUser();
        loadPrices();
        setupTitleListener();
        activityRef = new WeakReference<ChargeActivity>(this);
    }

    /**
     * When AppState holds a non-empty list it is rendered at once, otherwise the server is asked.
     * fetchPrices calls this method again after storing the reply, so that second pass takes the
     * cached branch.
     */
    public void loadPrices() {
        List<PriceItem> cachePrices = AppState.getFriendList();
        if (cachePrices != null && cachePrices.size() > 0) {
            prices.addAll(cachePrices);
            renderPrices();
        } else {
            fetchPrices();
        }

    }

    /**
     * 获取定价列表
     */
    private void fetchPrices() {
        // Without a logged-in user no request is sent, so the list stays empty and no rows are
        // drawn.
        if (user == null) {
            return;
        }
        String url = ApiUrls.MALL_PRICES_URL;
        Map<String, String> params = new HashMap<>();
        params.put("id", user.uid);
        params.put("session", user.session);
        // Only onSuccess is overridden, so a failed request shows nothing and leaves the list as
        // it was.
        OkGo.<String>post(url).params(params).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                PriceListResponse result = new PriceListResponse(s);

                if (result != null) {
                    // Code 0 means the list is valid; any other code is turned into user-facing
                    // text by StatusMessages.
                    if (result.code == 0) {
                        List<PriceItem> list = result.prices;
                        if (list != null) {
                            prices.addAll(list);
                            // Stored in AppState so that later openings of this screen skip the
                            // request.
                            AppState.setFriendList(list);
                            loadPrices();
                        }
                    } else {
                        showToast(StatusMessages.getErrorMessage(result.code));
                    }
                }
            }
        });
    }

    /**
     * 设置标题栏右侧按钮监听器
     */
    private void setupTitleListener() {
        titleBar.setRightSubmitListener(new TitleBar.OnSubmitListener() {
            @Override
            public void onSubmit(View v) {
                Intent intent = new Intent(ChargeActivity.this, FundExchangeActivity.class);
                startActivity(intent);
            }
        });
    }

    private void renderPrices() {
        // Clearing first lets this run again without doubling the rows.
        if (chargeLayoutContainer.getChildCount() > 0) {
            chargeLayoutContainer.removeAllViews();
        }
        for (int i = 0; i < prices.size(); i++) {
            LayoutInflater li = LayoutInflater.from(this);
            View itemView = li.inflate(R.layout.charge_item, null);
            TextView priceTv = (TextView) itemView.findViewById(R.id.tv_money);
            TextView chargeTv = (TextView) itemView.findViewById(R.id.charge_tv);
            // Prices are held in hundredths; for example 600 is divided to 6.0 before formatting.
            priceTv.setText(FormatUtils.formatCurrency(prices.get(i).price / 100.0));
            // onClick reads this index back to find the chosen price.
            chargeTv.setTag(i);
            chargeTv.setOnClickListener(this);
            chargeLayoutContainer.addView(itemView);
        }
    }

    /**
     * 刷新账户余额
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every resume so the balance shown follows a recharge made elsewhere;
        // balance is in hundredths, so 1250 is shown as 12.5 formatted.
        user = AccountManager.getInstance().getUser();
        if (user != null) {
            lessAccountTv.setText(FormatUtils.formatCurrency(user.balance / 100f));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any queued Alipay results; the static handler stays for the next opening.
        if (payHandler != null) {
            payHandler.removeCallbacksAndMessages(null);
        }
    }


    @Override
    public void onClick(View v) {
        // Only the charge buttons built in renderPrices register this listener, and each carries
        // an Integer index tag.
        showPayPopup((int) v.getTag());
    }

    private void showPayPopup(final int index) {
        // Set before the popup shows so that an Alipay result reported later carries this amount.
        chargeAmount = prices.get(index).price / 100 + "";
        Events.trackChargePrice(chargeAmount);
        LayoutInflater li = LayoutInflater.from(this);
        View parentView = li.inflate(R.layout.charge_popup, null);
        // Passing true for focusable lets the popup take touch and key input, so Back closes it
        // instead of reaching the activity.
        popupWindow = new PopupWindow(parentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        View wxFl = parentView.findViewById(R.id.wx_charge_container);
        View zfbFl = parentView.findViewById(R.id.zfb_charge_container);
        TextView cancel = (TextView) parentView.findViewById(R.id.cancel);
        wxFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Events.trackChargeType("WX");
                payByWeChat(index);
                // Dismissing triggers the dismiss listener below, which restores the window's
                // alpha.
                popupWindow.dismiss();
            }
        });
        zfbFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Events.trackChargeType("ZFB");
                payByAlipay(index);
                popupWindow.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // 弹出窗口可点击
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);

        // Returning false lets every touch continue to the popup's normal handling.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }

        });

        // Restoring alpha here covers every way the popup closes, not only the three buttons.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);//设置透明度，取值0.0-1.0
            }
        });
        // 背景灰色
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(dw);
        // Anchored to root at the bottom edge; the window alpha of 0.7 set next dims the activity
        // behind the popup until it is dismissed.
        popupWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.7f;
        getWindow().setAttributes(params);//设置透明度，取值0.0-1.0
    }

    /**
     * 支付宝支付
     */
    private void payByAlipay(int index) {
        // Needs a non-null user, whose uid and session are sent with the chosen price's itemId.
        ToastUtils.showToast(context, "获取订单中...");
        PayClient.pay(this, user.getUid(), user.getSession(), prices.get(index).itemId, new PayClient.PayCallback() {
            @Override
            public void onResult(Object[] result) {
                // PayClient's result is a two-element array: the message code and the result map
                // that payHandler wraps in a PayResult.
                if (result != null) {
                    Message msg = new Message();
                    msg.what = (int) result[0];
                    msg.obj = (Map<String, String>) result[1];
                    if (payHandler != null) {
                        payHandler.sendMessage(msg);
                    }
                }
            }
        });
    }

    /**
     * 微信支付
     */
    private void payByWeChat(int index) {
        // Asks the server to create a prepay order for the chosen price, copies its signed fields
        // into a PayReq and sends it to the WeChat app; this class handles no WeChat payment
        // result.
        String url = ApiUrls.WX_RECHARGE_URL;
        Toast.makeText(this, "获取订单中...", Toast.LENGTH_SHORT).show();

        Map<String, String> params = new HashMap<String, String>();
        params.put("id", user.getUid());
        params.put("session", user.session);
        params.put("priceId", prices.get(index).itemId);
        // Covers the screen until onSuccess hides it.
        loadingEnterView.setVisibility(View.VISIBLE);
        OkGo.<String>post(url).params(params).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                loadingEnterView.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(s)) {
                    try {
                        JSONObject resultJsonObject = new JSONObject(s);
                        // A reply without a code field is treated as an error, and its retmsg text
                        // is logged and shown.
                        if (resultJsonObject == null || !resultJsonObject.has("code")) {
                            Log.d("PAY_GET", "返回错误" + resultJsonObject.getString("retmsg"));
                            Toast.makeText(ChargeActivity.this, "返回错误" + resultJsonObject.getString("retmsg"), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Each field is read by the server's JSON key; a missing key throws
                        // JSONException, which the catch below logs and shows as a toast.
                        PayReq request = new PayReq();
                        request.appId = resultJsonObject.getString("appid");
                        request.partnerId = resultJsonObject.getString("partnerid");
                        request.prepayId = resultJsonObject.getString("prepayid");
                        request.nonceStr = resultJsonObject.getString("noncestr");
                        request.timeStamp = resultJsonObject.getString("timestamp");
                        request.packageValue = resultJsonObject.getString("package");
                        request.sign = resultJsonObject.getString("sign");
                        wxApi.sendReq(request);
                    } catch (Exception e) {
                        Log.e("PAY_GET", "异常：" + e.getMessage());
                        Toast.makeText(ChargeActivity.this, "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }
}
