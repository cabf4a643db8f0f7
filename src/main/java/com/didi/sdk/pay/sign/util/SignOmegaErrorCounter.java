/*
 * Counts card-form input errors in process-wide static counters. It reports them, with the outcome
 * of an add-card attempt, as one "pas_creditcard_err" analytics event. Input checks call the add
 * methods, the success and failure methods send the current totals, and resetValue sets them to
 * zero. Sending does not clear the counters, so the totals keep growing across events until
 * resetValue is called.
 */
package com.didi.sdk.pay.sign.util;

import android.content.Context;

import com.didi.sdk.pay.base.PayCommonParamsUtil;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class SignOmegaErrorCounter {

    /**
     * Plain static ints with no synchronisation, shared by every caller in the process.
     */
    private static int sOmegaInvalidCardNoCount = 0;
    private static int sOmegaInvalidCardNoLengthCount = 0;
    private static int sOmegaInvalidDateCount = 0;
    private static int sOmegaInvalidCvvCount = 0;

    /**
     * 添加不合法卡号
     */
    public static void addInvalidCardNoCount(){
        sOmegaInvalidCardNoCount++;
    }

    /**
     * 添加不合法卡号长度
     */
    public static void addInvalidCardNoLengthCount(){
        sOmegaInvalidCardNoLengthCount++;
    }

    /**
     * 添加错误日期
     */
    public static void addInvalidDateCount(){
        sOmegaInvalidDateCount++;
    }

    /**
     * 添加错误cvv
     */
    public static void addInvalidCvvCount(){
        sOmegaInvalidCvvCount++;
    }

    /**
     * 重置个项默认值
     */
    public static void resetValue(){
        sOmegaInvalidCardNoCount = 0;
        sOmegaInvalidCardNoLengthCount = 0;
        sOmegaInvalidDateCount = 0;
        sOmegaInvalidCvvCount = 0;
    }

    /**
     * 添加银行卡成功统计
     */
    public static void onAddCardSuccessEvent(Context context){
        // Success is sent as type 2, and failure below as type 1.
        onSignErrorEvent(context,2);
    }

    /**
     * 添加银行卡失败统计
     */
    public static void onAddCardFailureEvent(Context context){
        onSignErrorEvent(context,1);
    }

    /**
     * 添加银行卡错误统计
     * @param type  1: 失败  2：成功
     */
    private static void onSignErrorEvent(Context context, int type ){
        // The outcome goes under "destroy_method". For example, a failure sends 1 with the four
        // current error totals, the user id and the start city id.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("passenger_id", PayCommonParamsUtil.getInstance().getUid(context));
        map.put("city_id", PayCommonParamsUtil.getInstance().getStartCityId());
        map.put("destroy_method", type);
        map.put("invalid_card_no", sOmegaInvalidCardNoCount);
        map.put("invalid_card_no_length", sOmegaInvalidCardNoLengthCount);
        map.put("invalid_validation_date", sOmegaInvalidDateCount);
        map.put("invalid_cvv", sOmegaInvalidCvvCount);

        OmegaSDK.trackEvent("pas_creditcard_err", map);
    }
}
