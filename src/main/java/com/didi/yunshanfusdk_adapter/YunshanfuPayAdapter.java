/*
 * Forwards the UnionPay interface to the UPPayAssistEx static calls. starSEPay has an empty body,
 * so it starts nothing.
 */
package com.didi.yunshanfusdk_adapter;

import android.app.Activity;
import android.content.Context;

import com.didi.paysdk_business_base.yunshanfu.YunShanFuInter;
import com.unionpay.UPPayAssistEx;

/**
 * 云闪付支付sdk依赖的adapter
 */
public class YunshanfuPayAdapter implements YunShanFuInter {

    @Override
    public void startPay(Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
        UPPayAssistEx.startPay(activity,spId,sysProvider,orderInfo,mode);
    }

    @Override
    public void starSEPay(Activity mActivity, String tn, String svrMode, String amount, String payApp, String spId) {
    }

    @Override
    public boolean checkWalletInstalled(Context context) {
        // Both extra arguments are passed as empty strings.
        return UPPayAssistEx.checkWalletInstalled(context, "", "");
    }

}
