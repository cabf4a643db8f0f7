/*
 * Contract with one operation that starts from an Activity and reports its result to a
 * FreePwdCallBack.
 */
package com.didi.paysdk_business_base.hebe;

import android.app.Activity;

public interface FreePwdService {

    void setupFreePassword(Activity activity, FreePwdCallBack callBack);

}
