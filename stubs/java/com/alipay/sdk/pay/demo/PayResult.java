// Stand-in for the Alipay demo's PayResult (com.alipay.sdk.pay.demo): reads an Alipay result map.
package com.alipay.sdk.pay.demo;

import java.util.Map;

public class PayResult {
    private String resultStatus;
    private String result;

    /**
     * Unlike the Alipay demo's PayResult, memo is not kept.
     */
    public PayResult(Map<String, String> rawResult) {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
            result = rawResult.get("result");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
