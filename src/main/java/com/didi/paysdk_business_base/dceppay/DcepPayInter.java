/*
 * Declares one DCEP payment call that reports through a CallBack.
 */
package com.didi.paysdk_business_base.dceppay;

import android.app.Activity;

public interface DcepPayInter {
    void pay(Activity act, String payParams, CallBack callback);
}
