/*
 * Counts card-entry validation failures in four process-wide static counters and sends them as one
 * analytics event named pas_creditcard_err, together with the exit mode. Callers bump the counters
 * while the user types and call one of the two report methods when the page closes. They call
 * resetCounts to start over. Reporting does not clear the counters, so a second report without a
 * reset repeats the earlier totals.
 */
package com.didi.sdk.pay.sign.helper;

import android.content.Context;

import com.didi.sdk.pay.base.PayBridge;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * 信用卡错误事件上报
 */
@Deprecated
public class CreditCardErrorTracker {

    /**
     * Shared by every caller in the process; only resetCounts sets it back to zero.
     */
    private static int invalidCardNoCount = 0;
    private static int invalidCardNoLengthCount = 0;
    private static int invalidValidationDateCount = 0;
    private static int invalidCvvCount = 0;

    /** 记录信用卡号无效次数 */
    public static void countInvalidCardNo() {
        invalidCardNoCount++;
    }

    /** 记录信用卡号长度不正确次数 */
    public static void countInvalidCardNoLength() {
        invalidCardNoLengthCount++;
    }

    /** 记录信用卡失效日期无效次数 */
    public static void countInvalidValidationDate() {
        invalidValidationDateCount++;
    }

    /** 记录cvv号码无效次数 */
    public static void countInvalidCvv() {
        invalidCvvCount++;
    }

    public static void resetCounts() {
        invalidCardNoCount = 0;
        invalidCardNoLengthCount = 0;
        invalidValidationDateCount = 0;
        invalidCvvCount = 0;
    }

    /** 以退出方式 2 上报 */
    public static void reportCardErrorOnExit(Context context) {
        trackCardError(context, 2);
    }

    /** 以退出方式 1 上报 */
    public static void reportCardErrorOnCancel(Context context) {
        trackCardError(context, 1);
    }

    /**
     * monthTimes is sent as destroy_method: 1 from the cancel path, 2 from the exit path. Example:
     * two bad CVV entries followed by a cancel give invalid_cvv 2 and destroy_method 1, with the
     * other counters at 0.
     */
    private static void trackCardError(Context context, int monthTimes) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("passenger_id", PayBridge.getInstance().getAppKey(context)); // 乘客码
        params.put("city_id", PayBridge.getInstance().getEnvType()); // 城市 id
        params.put( "destroy_method", monthTimes); // 退出方式
        params.put( "invalid_card_no", invalidCardNoCount); // 账号无效次数
        params.put( "invalid_card_no_length", invalidCardNoLengthCount); // 账号长度不对
        params.put( "invalid_validation_date", invalidValidationDateCount); // 失效日期不对
        params.put( "invalid_cvv", invalidCvvCount); // cvv 不对

        OmegaSDK.trackEvent("pas_creditcard_err", params);
    }
}
