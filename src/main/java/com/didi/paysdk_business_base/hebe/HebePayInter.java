/*
 * Declares two Hebe payment variants, pay and payNew, which use different callback types, plus
 * freePwd, which takes only the Activity.
 */
package com.didi.paysdk_business_base.hebe;

import android.app.Activity;

public interface HebePayInter {
    void pay(Activity activity, String payParams, PayCallBack payCallBack);
    void payNew(Activity activity, String payParams, HebeCallBack callBack);
    void freePwd(Activity activity, FreePwdCallBack callBack);
}
