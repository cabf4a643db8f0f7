// Stand-in for the Alipay SDK's PayTask (a payment channel app, not served by any registry).
// No Alipay client is reached: every order answers unpaid, with resultStatus 6001 (the payer left),
// unless a test has set another status through answerWith.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static final String UNPAID = "6001";
    private static volatile String answer = UNPAID;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** For tests only: the resultStatus that the following orders answer with; null restores unpaid. */
    public static void answerWith(String resultStatus) {
        answer = resultStatus == null ? UNPAID : resultStatus;
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        String status = answer;
        result.put("resultStatus", status);
        result.put("memo", UNPAID.equals(status) ? "Alipay client not available" : "");
        result.put("result", "");
        return result;
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = payV2(orderInfo, isShowPayLoading);
        return "resultStatus={" + result.get("resultStatus") + "};memo={" + result.get("memo") + "};result={"
                + result.get("result") + "}";
    }
}
