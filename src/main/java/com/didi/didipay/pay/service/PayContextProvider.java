/*
 * Contract for reading the app context, the extra info map and the pay parameters of the current
 * payment.
 */
package com.didi.didipay.pay.service;

import android.content.Context;

import com.didi.didipay.pay.model.pay.DDPSDKPayParams;

import java.util.Map;

public interface PayContextProvider {

    Context getContext();

    Map<String, String> getExtInfo2();

    DDPSDKPayParams getPayParams3();


}
