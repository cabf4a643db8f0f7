/*
 * Sends payment-method analytics events through OmegaSDK.trackEvent. Each public method covers one
 * PayPay or PayPal add or remove action. It builds a fresh parameter map with the passenger id and
 * city id from addPassengerParams plus a fixed source of 3, then sends that map under its own
 * event name.
 */
package com.didi.payment.paymethod.track;

import android.content.Context;

import com.didi.payment.base.utils.PayBaseUtils;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * Track events
 */
public class PayMethodTracker {

    public static void trackAddPayPaySuccess(Context context) {
        final Map<String, Object> params = new HashMap<>();
        addPassengerParams(context, params);
        // Every event here uses source 3; only the event name differs between methods.
        params.put("source", 3);
        // Event names are sent exactly as written, so any change in spelling produces a different
        // event.
        OmegaSDK.trackEvent("global_pas_add_paypay_sucess", params);
    }

    public static void trackRemovePayPayClick(Context context) {
        final Map<String, Object> params = new HashMap<>();
        addPassengerParams(context, params);
        params.put("source", 3);
        OmegaSDK.trackEvent("global_pas_paypay_remove_ck", params);
    }

    public static void trackRemovePayPayOkClick(Context context) {
        final Map<String, Object> params = new HashMap<>();
        addPassengerParams(context, params);
        params.put("source", 3);
        OmegaSDK.trackEvent("global_pas_paypay_remove_ok_ck", params);
    }

    public static void trackRemovePayPayCancelClick(Context context) {
        final Map<String, Object> params = new HashMap<>();
        addPassengerParams(context, params);
        params.put("source", 3);
        OmegaSDK.trackEvent("global_pas_paypay_remove_cancel_ck", params);
    }

    /**
     * The PayPal events use a "gp_" prefix and "paypalv2" in their names, while the PayPay events
     * use "global_pas_".
     */
    public static void trackAddPayPalSuccess(Context context) {
        final Map<String, Object> params = new HashMap<>();
        addPassengerParams(context, params);
        params.put("source", 3);
        OmegaSDK.trackEvent("gp_add_paypalv2_sucess", params);
    }

    public static void trackRemovePayPalClick(Context context) {
        final Map<String, Object> params = new HashMap<>();
        addPassengerParams(context, params);
        params.put("source", 3);
        OmegaSDK.trackEvent("gp_paypalv2_remove_ck", params);
    }

    public static void trackRemovePayPalOkClick(Context context) {
        final Map<String, Object> params = new HashMap<>();
        addPassengerParams(context, params);
        params.put("source", 3);
        OmegaSDK.trackEvent("gp_paypalv2_remove_ok_ck", params);
    }

    public static void trackRemovePayPalCancelClick(Context context) {
        final Map<String, Object> params = new HashMap<>();
        addPassengerParams(context, params);
        params.put("source", 3);
        OmegaSDK.trackEvent("gp_paypalv2_remove_cancel_ck", params);
    }

    /**
     * Copies the global "uid" value into passenger_id and the "trip_city_id" value into city_id.
     * Whatever the global map returns for a missing key is stored unchanged.
     */
    private static void addPassengerParams(Context context, Map<String, Object> params) {
        Map<String, ?> globalParamsMap = PayBaseUtils.getGlobalParams(context);
        params.put("passenger_id", globalParamsMap.get("uid"));
        params.put("city_id", globalParamsMap.get("trip_city_id"));
    }
}
