/*
 * Contract that YunShanFuRouter calls to start a payment from an Activity with order, type, fee
 * and context strings.
 */
package com.didi.paysdk_business_base.yunshanfu;

import android.app.Activity;

public interface YunShanFuService {
    void startPay(Activity activity, String orderId, String payType, String patchFee, String payContext);
}
