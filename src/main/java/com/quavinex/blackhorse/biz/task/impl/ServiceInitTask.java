/*
 * Startup task that looks up the EventTracker service and flushes it.
 */
package com.quavinex.blackhorse.biz.task.impl;

import android.content.Context;

import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.tracker.EventTracker;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;
import com.quavinex.blackhorse.biz.task2.AppInitTask;

@ServiceInfo
public class ServiceInitTask implements AppInitTask {

    @Override
    public void init(Context context) {
        // If getService returns null this call throws, and nothing in this task catches it.
        ServiceManager.getInstance().getService(context, EventTracker.class).flush();
    }
}
