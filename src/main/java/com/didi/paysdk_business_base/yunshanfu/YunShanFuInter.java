/*
 * Declares a wallet-installed check and two payment starts, startPay and starSEPay, which pass
 * their order and flag values as strings.
 */
package com.didi.paysdk_business_base.yunshanfu;

import android.app.Activity;
import android.content.Context;

public interface YunShanFuInter {
     boolean checkWalletInstalled(Context context);
     void startPay(Activity context, String data, String hebeRiskId, String sessionId, String hasPwd);
     void starSEPay(Activity context, String orderNo, String hideCardPayChannel, String isFingerPay, String hebeRiskId, String hasPwd);
}
