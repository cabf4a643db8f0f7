/*
 * Counts card-entry validation errors in static fields and reports them, with the add-card result,
 * as one PAS_CREDITCARD_ERR event. Callers bump counters with the add methods, then call
 * onAddCardSuccessEvent or onAddCardFailureEvent. They call resetValue to start a new count.
 * Sending resets nothing, so without resetValue the counts carry into the next report.
 */
package com.didi.payment.creditcard.china.omega;

import android.content.Context;

import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

public class OmegaErrorCounter {

    /**
     * Static, so counts live for the whole process and are shared by every caller of this class.
     */
    private static int sOmegaInvalidCvvCount;

    private static int sOmegaInvalidDateCount;

    private static int sOmegaInvalidCardNoCount;
    private static int sOmegaInvalidCardNoLengthCount;

    private static int sOmegaInvalidUnionPayCount;

    public static void addInvalidCardNoCount() {
        sOmegaInvalidCardNoCount++;
    }

    public static void addInvalidCardNoLengthCount() {
        sOmegaInvalidCardNoLengthCount++;
    }

    public static void addInvalidDateCount() {
        sOmegaInvalidDateCount++;
    }

    public static void addInvalidCvvCount() {
        sOmegaInvalidCvvCount++;
    }

    public static void addInvalidUnionPayCount() {
        sOmegaInvalidUnionPayCount++;
    }

    public static void resetValue() {
        sOmegaInvalidCardNoCount = 0;
        sOmegaInvalidCardNoLengthCount = 0;
        sOmegaInvalidDateCount = 0;
        sOmegaInvalidCvvCount = 0;
        sOmegaInvalidUnionPayCount = 0;
    }

    public static void onAddCardSuccessEvent(Context context) {
        onSignErrorEvent(context, 2);
    }

    public static void onAddCardFailureEvent(Context context) {
        onSignErrorEvent(context, 1);
    }

    /**
     * method goes out as destroy_method (2 for success, 1 for failure) with all five counters. For
     * example, two bad CVVs and one bad date before a failure send destroy_method 1, invalid_cvv
     * 2, invalid_validation_date 1 and 0 for the rest.
     */
    private static void onSignErrorEvent(Context context, int method) {
        Map<String, Object> params = new HashMap<String, Object>();

        Map<String, Object> map = PayBaseParamUtil.getAllParams(context);
        params.put(OmegaConstant.EventKey.PASSENGER_ID, map.get("uid"));
        params.put(OmegaConstant.EventKey.CITY_ID, map.get("trip_city_id"));
        params.put(OmegaConstant.EventKey.DESTROY_METHOD, method);
        params.put(OmegaConstant.EventKey.INVALID_CARD_NO, sOmegaInvalidCardNoCount);
        params.put(OmegaConstant.EventKey.INVALID_CARD_NO_LENGTH, sOmegaInvalidCardNoLengthCount);
        params.put(OmegaConstant.EventKey.INVALID_VALIDATION_DATE, sOmegaInvalidDateCount);
        params.put(OmegaConstant.EventKey.INVALID_CVV, sOmegaInvalidCvvCount);
        params.put(OmegaConstant.EventKey.INVALID_UNION_PAY, sOmegaInvalidUnionPayCount);
        OmegaSDK.trackEvent(OmegaConstant.EventId.PAS_CREDITCARD_ERR, params);
    }
}
