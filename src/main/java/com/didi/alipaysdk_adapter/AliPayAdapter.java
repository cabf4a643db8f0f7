/*
 * Implements AliPayInter by creating a fresh PayTask for the given Activity on each call and
 * returning its pay or payV2 result unchanged, with the order string and loading flag passed
 * straight through.
 */
package com.didi.alipaysdk_adapter;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.didi.paysdk_business_base.alipay.AliPayInter;

import java.util.Map;

public class AliPayAdapter implements AliPayInter {

    @Override
    public String pay(Activity activity, String orderInfo, boolean isShowPayLoading) {
        PayTask alipay = new PayTask(activity);
        return alipay.pay(orderInfo, isShowPayLoading);
    }

    @Override
    public Map<String, String> payV2(Activity activity, String orderInfo, boolean isShowPayLoading) {
        PayTask alipay = new PayTask(activity);
        return alipay.payV2(orderInfo, isShowPayLoading);
    }
}
