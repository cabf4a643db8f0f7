/*
 * Exposes the current payment context as a registered provider. The application context comes from
 * DidipayApi, and extra info and pay parameters are read from the DidipayTask singleton on each
 * call, so they follow its current state.
 */
package com.didi.didipay.pay.service;

import android.content.Context;

import com.didi.didipay.pay.DidipayApi;
import com.didi.didipay.pay.DidipayTask;
import com.didi.didipay.pay.model.pay.DDPSDKPayParams;

import java.util.Map;

@com.didichuxing.foundation.spi.annotation.ServiceProvider
public class PayContextImpl implements PayContextProvider {
    @Override
    public Context getContext() {
        return DidipayApi.getApplicationContext();
    }

    @Override
    public Map<String, String> getExtInfo2() {
        return DidipayTask.getInstance().getExtInfo();
    }

    @Override
    public DDPSDKPayParams getPayParams3() {
        return DidipayTask.getInstance().getPayParams();
    }
}
