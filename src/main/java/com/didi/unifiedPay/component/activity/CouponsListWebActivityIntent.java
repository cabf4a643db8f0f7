package com.didi.unifiedPay.component.activity;

import android.app.Activity;
import android.content.Intent;

import com.didi.commoninterfacelib.web.IPlatformWebPageProxy;
import com.didi.payment.base.logger.PayLogger;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The coupon list page of the unified pay pages. The page's "selectedCoupon" call closes it with
 * RESULT_OK and the chosen coupon id under "para_coupons_select" (what the pay page reads for
 * request code 3); "cancelSelectedCoupon" closes it with RESULT_CANCELED.
 */
@ServiceProvider
public class CouponsListWebActivityIntent extends WebActivityIntent {

    private static final String MODULE = "CouponsListWebActivityIntent";

    class SelectedCouponCallback implements IPlatformWebPageProxy.JsFunction {
        @Override
        public void call(String function, JSONObject param) {
            PayLogger.info("UnifiedPay", MODULE, "callback, function: " + function + ", params: " + param);
            Intent intent = new Intent();
            intent.putExtra("para_coupons_select", param == null ? null : param.optString("coupon_id"));
            mActivity.setResult(Activity.RESULT_OK, intent);
            mActivity.finish();
        }
    }

    class CancelCouponCallback implements IPlatformWebPageProxy.JsFunction {
        @Override
        public void call(String function, JSONObject param) {
            PayLogger.info("UnifiedPay", MODULE, "callback, function: " + function + ", params: " + param);
            mActivity.setResult(Activity.RESULT_CANCELED);
            mActivity.finish();
        }
    }

    @Override
    public HashMap<String, IPlatformWebPageProxy.JsFunction> getJsFunctions() {
        HashMap<String, IPlatformWebPageProxy.JsFunction> jsMap = new HashMap<>();
        jsMap.put("selectedCoupon", new SelectedCouponCallback());
        jsMap.put("cancelSelectedCoupon", new CancelCouponCallback());
        return jsMap;
    }
}
