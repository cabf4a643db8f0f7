/*
 * A payment demo screen built on UPHMBaseActivity, receiving each payment result as JSON in
 * onPayResult.
 */
package com.didi.pay;

import android.os.Bundle;

import com.didi.payment.hummer.base.UPHMBaseActivity;

import org.json.JSONObject;

public class HummerPayDemoActivity extends UPHMBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPayResult(JSONObject resultJson) {
        //支付结果处理
        JSONObject data = resultJson;
        // A result counts as success here only when it has a code field whose integer value is 0;
        // optInt yields -1 if that value is unreadable.
        if (data.has("code") && data.optInt("code", -1) == 0) {
        }
    }
}
