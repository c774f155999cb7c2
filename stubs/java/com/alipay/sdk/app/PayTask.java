// Stand-in for Alipay's PayTask (com.alipay.sdk.app): billing, so every payment answers unpaid ("4000") unless a test sets another status.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static String sResultStatus = "4000";

    /**
     * The activity is ignored; Alipay's PayTask launches payment from it.
     */
    public PayTask(Activity activity) {
    }

    /** For tests only: the status the next payments answer with. */
    public static void setResultForTest(String resultStatus) {
        sResultStatus = resultStatus;
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", sResultStatus);
        result.put("result", "");
        result.put("memo", "9000".equals(sResultStatus) ? "" : "支付未完成：没有安装支付宝客户端");
        return result;
    }
}
