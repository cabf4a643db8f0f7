/*
 * Read-only view of the current pay task: context, ext info and pay params.
 */
package com.didi.didipay.pay.service;

import android.content.Context;

import com.didi.didipay.pay.model.pay.DDPSDKPayParams;

import java.util.Map;

public interface IDidipayTaskInfoService {
    Context getContext();
    Map<String,String> getUtmInfo();
    DDPSDKPayParams getPayParams();
}
