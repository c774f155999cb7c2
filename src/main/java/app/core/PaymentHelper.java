/*
 * Shows the charge popup during a call and starts a WeChat or Alipay payment for the chosen price
 * item. showChargePopup wires the popup's three buttons, and each payment choice logs its type,
 * starts the payment and closes the popup. Alipay goes through PayClient, and its result is mapped
 * to a toast on the UI thread. WeChat fetches the signed order fields from the server and passes
 * them to the WeChat SDK as a PayReq. Both payment paths read the current user from
 * AccountManager.
 */
package app.core;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.dravizo.qiaotalk.AccountManager;
import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.mvp.bean.PriceItem;
import com.dravizo.qiaotalk.mvp.bean.UserInfo;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import java.util.Map;

import app.analytics.Events;
import app.api.ApiUrls;
import app.util.PayClient;
import okhttp3.Call;
import okhttp3.Response;

/**
 * 通话中充值：弹出 charge_popup 选择微信或支付宝，与 ChargeActivity 的充值流程相同
 */
public class PaymentHelper {

    /**
     * A passed-in popup is reused, but a fresh layout is always inflated and set as its content,
     * so listeners never carry over between calls. Without one, a focusable, full-width,
     * wrap-height popup is created.
     */
    public static void showChargePopup(final Activity activity, View anchor, PopupWindow popupWindow, final PriceItem item) {
        View parentView = LayoutInflater.from(activity).inflate(R.layout.charge_popup, null);
        final PopupWindow popup = popupWindow != null ? popupWindow
                : new PopupWindow(parentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setContentView(parentView);
        // Integer division before string conversion: a price of 1999 is logged as "19".
        Events.trackChargePrice(item.price / 100 + "");
        parentView.findViewById(R.id.wx_charge_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Events.trackChargeType("WX");
                payByWeChat(activity, item);
                popup.dismiss();
            }
        });
        parentView.findViewById(R.id.zfb_charge_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Events.trackChargeType("ZFB");
                payByAlipay(activity, item);
                popup.dismiss();
            }
        });
        parentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        popup.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        // Shown at the bottom of the window that holds the anchor, with no offset.
        popup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    /**
     * result[1] is the Map that PayClient builds, either Alipay's own result or PayClient's
     * failure map.
     */
    private static void payByAlipay(final Activity activity, PriceItem item) {
        UserInfo user = AccountManager.getInstance().getUser();
        Toast.makeText(activity, "获取订单中...", Toast.LENGTH_SHORT).show();
        PayClient.pay(activity, user.uid, user.session, item.itemId, new PayClient.PayCallback() {
            @Override
            public void onResult(Object[] result) {
                @SuppressWarnings("unchecked")
                String status = ((Map<String, String>) result[1]).get("resultStatus");
                // "9000" maps to success and "6001" to cancelled. Every other status, including
                // "4000" from PayClient's failure path, shows "支付失败".
                final String payStatus = TextUtils.equals(status, "9000") ? "支付成功"
                        : TextUtils.equals(status, "6001") ? "订单取消" : "支付失败";
                // PayClient can call back from its worker thread, so the toast is posted to the UI
                // thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, payStatus, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    private static void payByWeChat(final Activity activity, PriceItem item) {
        UserInfo user = AccountManager.getInstance().getUser();
        Toast.makeText(activity, "获取订单中...", Toast.LENGTH_SHORT).show();
        OkGo.<String>post(ApiUrls.WX_RECHARGE_URL)
                .params("id", user.uid)
                .params("session", user.session)
                .params("priceId", item.itemId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject json = new JSONObject(s);
                            // A body without a "code" key shows "retmsg" and stops before any
                            // PayReq is built.
                            if (!json.has("code")) {
                                Toast.makeText(activity, "返回错误" + json.optString("retmsg"), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Every order field is read with getString, so one missing key throws,
                            // and the catch below shows its message instead of opening WeChat.
                            PayReq request = new PayReq();
                            request.appId = json.getString("appid");
                            request.partnerId = json.getString("partnerid");
                            request.prepayId = json.getString("prepayid");
                            request.nonceStr = json.getString("noncestr");
                            request.timeStamp = json.getString("timestamp");
                            request.packageValue = json.getString("package");
                            request.sign = json.getString("sign");
                            // The app id comes from the server response, and it is registered
                            // before sendReq.
                            IWXAPI wxApi = WXAPIFactory.createWXAPI(activity, request.appId);
                            wxApi.registerApp(request.appId);
                            wxApi.sendReq(request);
                        } catch (Exception e) {
                            Toast.makeText(activity, "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
