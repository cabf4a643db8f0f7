/*
 * Handles the initCmbSignNetPay call from a web page: it reads pay_status from the page's JSON,
 * and for two known values waits two seconds, then sends a local broadcast carrying a PayResult
 * and closes the hosting activity. An unknown status or a null payload is logged and reported to
 * both trackers instead, and the activity stays open.
 */
package com.didi.pay.web;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.commoninterfacelib.web.IPlatformWebPageProxy;
import com.didi.pay.model.PayResult;
import com.didi.pay.util.MainThreadPoster;
import com.didi.payment.base.logger.PayLogger;
import com.didi.payment.base.tracker.PayTracker;
import com.didi.payment.hummer.util.RavenTracker;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.util.HashMap;

import org.json.JSONObject;

@ServiceProvider
public class CMBWebIntent extends WebActivityIntent {

    /**
     * Maps pay_status to an outcome: "0" does nothing, "1" finishes with result 1, and "2"
     * finishes with result 0. A payload that lacks pay_status is ignored with no log at all.
     */
    class InitCmbSignCallback implements IPlatformWebPageProxy.JsFunction {
        @Override
        public void call(String s, JSONObject jsonObject) {
            if (jsonObject != null) {
                if (jsonObject.has("pay_status")) {
                    String payStatus = jsonObject.optString("pay_status");

                    PayLogger.info("HummerPay", "CMBWebIntent", "pay_status: " + payStatus);

                    if ("0".equals(payStatus)) {
                        // no-op
                    } else if ("1".equals(payStatus)) {
                        // The 2000 ms delay is posted to the main thread, so finishWithResult
                        // touches mActivity there; for example, status "1" received at time t
                        // broadcasts and finishes at t+2s.
                        MainThreadPoster.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finishWithResult(1);
                            }
                        }, 2000L);
                    } else if ("2".equals(payStatus)) {
                        MainThreadPoster.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finishWithResult(0);
                            }
                        }, 2000L);
                    } else {
                        PayLogger.error("HummerPay", "CMBWebIntent", "unknown pay_status: " + payStatus);
                        PayTracker.getInstance().trackError("RESPONSE_DATA_ERROR", "InitCmbSign callback invalid", "unknown pay_status: " + payStatus).commit();
                        RavenTracker.trackError3("CMBWebIntent_InitCmbSign_callback", "unknown pay_status: " + payStatus);
                    }
                }
            } else {
                PayLogger.error("HummerPay", "CMBWebIntent", "callback jsonObject is null.");
                PayTracker.getInstance().trackError("RESPONSE_DATA_ERROR", "InitCmbSign callback invalid", "callback jsonObject is null.").commit();
                RavenTracker.trackError3("CMBWebIntent_InitCmbSign_callback_invalid", "callback jsonObject is null");
            }
        }
    }

    @Override
    public HashMap<String, IPlatformWebPageProxy.JsFunction> getJsFunctions() {
        HashMap<String, IPlatformWebPageProxy.JsFunction> jsMap = new HashMap<>();
        // Each call builds a new map and a new callback instance, keyed by the JS function name
        // the page invokes.
        jsMap.put("initCmbSignNetPay", new CMBWebIntent.InitCmbSignCallback());
        return jsMap;
    }

    /**
     * Sends the result under BANK_PAY_RESULT on the local action com.didi.pay.bank.web, so only
     * receivers in this process that registered for that action see it. The broadcast is sent
     * before the activity is finished.
     */
    private void finishWithResult(int result) {
        PayLogger.info("HummerPay", "CMBWebIntent", "finishWithResult: " + result);
        PayResult payResult = new PayResult();
        payResult.result = result;

        Intent intent = new Intent();
        intent.putExtra("BANK_PAY_RESULT", payResult);
        intent.setAction("com.didi.pay.bank.web");
        LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);

        mActivity.finish();
    }


}
