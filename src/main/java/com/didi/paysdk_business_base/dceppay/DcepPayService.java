/*
 * Contract for starting a payment from an Activity from a text input, with the outcome reported to
 * a CallBack.
 */
package com.didi.paysdk_business_base.dceppay;

import android.app.Activity;

public interface DcepPayService {
    void startPay(Activity activity, String text, CallBack callBack);
}
