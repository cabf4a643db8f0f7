/*
 * Startup task that looks up the StorageService and calls save on it, reporting a
 * NullPointerException to Analytics instead of letting it escape init.
 */
package com.quavinex.blackhorse.biz.task.impl;

import android.content.Context;
import android.util.Log;

import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.storage.StorageService;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;
import com.quavinex.blackhorse.biz.analysis.Analytics;
import com.quavinex.blackhorse.biz.task2.AppInitTask;

@ServiceInfo
public class BicycleInitTask implements AppInitTask {

    @Override
    public void init(Context context) {
        StorageService storageService = ServiceManager.getInstance().getService(context, StorageService.class);
        try {
            // A null service, or a null reached inside save, surfaces here as the caught
            // exception, so startup carries on.
            storageService.save();
        } catch (NullPointerException e) {
            // The event's error field carries the stack trace as text.
            Analytics.newEvent("bicy_p_init_task").put("error", Log.getStackTraceString(e)).send(context);
        }
    }
}
