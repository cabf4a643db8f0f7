/*
 * Provides the task info service through the SPI annotation by reading the app context from
 * DidipayApi and the ext info and pay params from the DidipayTask singleton. Each call reads the
 * task's current values, so results change as tasks change.
 */
package com.didi.didipay.pay.service;

import android.content.Context;

import com.didi.didipay.pay.DidipayApi;
import com.didi.didipay.pay.DidipayTask;
import com.didi.didipay.pay.model.pay.DDPSDKPayParams;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.util.Map;

@ServiceProvider(IDidipayTaskInfoService.class)
public class DidipayTaskInfoServiceImpl implements IDidipayTaskInfoService{
    @Override
    public Context getContext() {
        return DidipayApi.getApplicationContext();
    }

    @Override
    public Map<String, String> getUtmInfo() {
        return DidipayTask.getInstance().getExtInfo();
    }

    @Override
    public DDPSDKPayParams getPayParams() {
        return DidipayTask.getInstance().getPayParams();
    }
}
