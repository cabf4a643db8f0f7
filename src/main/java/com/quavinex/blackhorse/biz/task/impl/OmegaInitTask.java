/*
 * Startup step that flushes the EventTracker service and installs a fixed location provider in
 * OmegaSDK, unless the device channel contains oppo.
 */
package com.quavinex.blackhorse.biz.task.impl;

import android.content.Context;

import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.tracker.EventTracker;
import com.didi.bike.utils.DeviceInfoUtils;
import com.didichuxing.omega.sdk.common.OmegaConfig;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.quavinex.blackhorse.biz.task2.InitTask;

public class OmegaInitTask implements InitTask {

    @Override
    public void init(Context context) {
        // 渠道含 oppo 时跳过初始化
        String channel = DeviceInfoUtils.getSafeKeyB();
        // The match ignores case, so OPPO or Oppo also skip, while a null channel goes on to
        // initialize.
        if ((channel != null && channel.toLowerCase().contains("oppo"))) {
            return;
        }
        ServiceManager.getInstance().getService(context, EventTracker.class).flush();
        OmegaSDK.setLocation(new OmegaConfig.ILocation() {
            @Override
            public double[] getLocation() {
                // Every location query gets a two-element array of zeros rather than a real
                // position.
                return new double[]{0.0, 0.0};
            }
        });
    }
}
