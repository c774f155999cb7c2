/*
 * Runs an Alipay recharge. It posts the user and price id to the server for an order string, then
 * hands that string to Alipay's PayTask on a new thread. Every outcome reaches the caller as
 * {MSG_PAY_RESULT, Map}: server refusal and network errors go through failed(), which fills the
 * same "resultStatus", "result" and "memo" keys, so callers parse one shape. The callback may run
 * off the UI thread.
 */
package app.util;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.dravizo.qiaotalk.common.StatusMessages;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import app.api.ApiUrls;
import okhttp3.Call;
import okhttp3.Response;

/**
 * 支付宝充值：向服务器取订单串，再交给支付宝 PayTask。
 * 回调 result[0] 为消息码 MSG_PAY_RESULT，result[1] 为支付宝结果 Map（resultStatus/result/memo）
 */
public class PayClient {

    public static final int MSG_PAY_RESULT = 1;

    public interface PayCallback {
        void onResult(Object[] result);
    }

    public static void pay(final Activity activity, String uid, String session, String itemId, final PayCallback callback) {
        OkGo.<String>post(ApiUrls.ALIPAY_RECHARGE_URL)
                .params("id", uid)
                .params("session", session)
                .params("priceId", itemId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // A missing or unparseable code gives -1. An empty orderInfo also counts
                        // as failure, even when the code is 0.
                        int code = JsonUtil.optIntFromStringOrDefault(s, "code", -1);
                        final String orderInfo = JsonUtil.optStringFromString(s, "orderInfo", "");
                        if (code != 0 || TextUtils.isEmpty(orderInfo)) {
                            // The memo carries StatusMessages' text for the code, so a body
                            // without a code gets the text for -1.
                            callback.onResult(failed(StatusMessages.getErrorMessage(code)));
                            return;
                        }
                        // payV2 blocks until the Alipay screen returns, so it runs off the UI thread
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                                callback.onResult(new Object[]{MSG_PAY_RESULT, result});
                            }
                        }).start();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Network failures produce the same failure shape, with memo "网络错误".
                        callback.onResult(failed("网络错误"));
                    }
                });
    }

    /**
     * "4000" is neither of the statuses PaymentHelper recognises, so these results show as a
     * failed payment there.
     */
    private static Object[] failed(String memo) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("result", "");
        result.put("memo", memo);
        return new Object[]{MSG_PAY_RESULT, result};
    }
}
