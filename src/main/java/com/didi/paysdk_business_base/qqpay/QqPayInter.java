/*
 * Declares Qq payment support: three boolean checks keyed by an app ID, and a pay call returning
 * nothing.
 */
package com.didi.paysdk_business_base.qqpay;

import android.content.Context;

public interface QqPayInter {
    boolean isInstall(Context context, String appID);
    boolean isSupportApi(Context context, String appID);
    boolean checkSupport(Context context, String appID);
    void pay(Context context, String payParams, boolean isShowLoading);
}
