/*
 * Backs a coupon and deduction picker page. Four JS functions let the page report a selected
 * coupon, a cancellation, a selected deduction or a refresh request, and each turns its JSON into
 * Intent extras, sets RESULT_OK on the hosting activity and finishes it. Every path returns
 * RESULT_OK, so the caller tells the outcomes apart by the extras deductionID, deductionType,
 * canceled and refresh, not by the result code.
 */
package com.didi.pay.web;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.didi.commoninterfacelib.web.IPlatformWebPageProxy;
import com.didi.payment.base.logger.PayLogger;
import com.didi.payment.base.tracker.PayTracker;
import com.didi.payment.hummer.util.RavenTracker;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.util.HashMap;

import org.json.JSONObject;

@ServiceProvider
public class CouponWebIntent extends WebActivityIntent {

    private static final String MODULE = "CouponWebIntent";

    /**
     * Reports coupon_id as deductionID with type 1. When the payload is null, the error is logged
     * and tracked, but the activity still finishes with a null deductionID.
     */
    class SelectedCouponCallback implements IPlatformWebPageProxy.JsFunction {
        @Override
        public void call(String function, JSONObject callback) {
            PayLogger.info("HummerPay", MODULE, "callback, function: " + function + ", params: " + callback);
            String couponId = null;
            if (callback != null) {
                // optString returns an empty string, not null, when coupon_id is absent.
                couponId = callback.optString("coupon_id");
            } else {
                PayLogger.error("HummerPay", MODULE, "CouponSelected, fetch coupon_id failed, callback jsonObject is null.");
                PayTracker.getInstance().trackError("PARAMS_ERROR", "call CouponSelected failed",
                        "CouponSelected, fetch coupon_id failed, callback jsonObject is null.").commit();
                RavenTracker.trackError3("CouponWebIntent_CouponSelected_callback", "CouponSelected, fetch coupon_id failed, callback jsonObject is null");
            }

            Intent intent = new Intent();
            intent.putExtra("deductionID", couponId);
            intent.putExtra("deductionType", 1);
            finishWithResult(intent);
        }
    }

    /**
     * Signals a cancellation with canceled=true, an empty deductionID and type 1, whatever the
     * payload holds.
     */
    class CancelCouponCallback implements IPlatformWebPageProxy.JsFunction {
        @Override
        public void call(String function, JSONObject callback) {
            PayLogger.info("HummerPay", MODULE, "callback, function: " + function + ", params: " + callback);
            Intent intent = new Intent();
            intent.putExtra("canceled", true);
            intent.putExtra("deductionID", "");
            intent.putExtra("deductionType", 1);
            finishWithResult(intent);
        }
    }

    class SelectDeductionCallback implements IPlatformWebPageProxy.JsFunction {
        @Override
        public void call(String function, JSONObject callback) {
            PayLogger.info("HummerPay", MODULE, "callback, function: " + function + ", params: " + callback);
            Intent intent = new Intent();

            // Missing keys fall back to an empty ID, type -1 and canceled=false, so a payload
            // holding only type 6 ends up with the placeholder ID below.
            String deductionID = callback.optString("deduction_id");
            int deductionType = callback.optInt("type", -1);
            boolean canceled = callback.optBoolean("canceled", false);

            // Types 6 and 7 without a deduction_id get a fixed placeholder ID
            if (!canceled && TextUtils.isEmpty(deductionID) && deductionType == 6) {
                deductionID = "mock_user_reward_id";
            } else if (!canceled && TextUtils.isEmpty(deductionID) && deductionType == 7) {
                deductionID = "mock_user_feright_id";
            }

            intent.putExtra("deductionID", deductionID);
            intent.putExtra("canceled", canceled);
            intent.putExtra("deductionType", deductionType);
            // Sets the result directly rather than through finishWithResult, so this path skips
            // the result log line.
            mActivity.setResult(Activity.RESULT_OK, intent);
            mActivity.finish();
        }
    }

    class RefreshCallback implements IPlatformWebPageProxy.JsFunction {
        @Override
        public void call(String function, JSONObject callback) {
            PayLogger.info("HummerPay", MODULE, "callback, function: " + function + ", params: " + callback);
            Intent intent = new Intent();
            // A refresh request carries only refresh=1, with no deduction extras.
            intent.putExtra("refresh", 1);
            finishWithResult(intent);
        }
    }

    @Override
    public HashMap<String, IPlatformWebPageProxy.JsFunction> getJsFunctions() {
        HashMap<String, IPlatformWebPageProxy.JsFunction> jsMap = new HashMap<>();
        jsMap.put("selectedCoupon", new SelectedCouponCallback());
        jsMap.put("cancelSelectedCoupon", new CancelCouponCallback());
        jsMap.put("selectDeduction", new SelectDeductionCallback());
        jsMap.put("refreshPayInfo", new RefreshCallback());
        return jsMap;
    }

    private void finishWithResult(Intent intent) {
        // Logs the extras bundle, then sets RESULT_OK and finishes. setResult has to come before
        // finish for the caller to receive the data.
        PayLogger.info("HummerPay", MODULE, "finishWithResult, result: " + intent.getExtras());
        mActivity.setResult(Activity.RESULT_OK, intent);
        mActivity.finish();
    }
}
