/*
 * Declares two AliPay payment calls returning their result directly, as a map or a string.
 */
package com.didi.paysdk_business_base.alipay;

import android.app.Activity;

import java.util.Map;

public interface AliPayInter {
    Map<String, String> payV2(Activity act, String payParams, boolean isShowLoading);

    String pay(Activity act, String payParams, boolean isShowLoading);
}
