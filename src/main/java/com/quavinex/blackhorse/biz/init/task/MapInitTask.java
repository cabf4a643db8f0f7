package com.quavinex.blackhorse.biz.init.task;

import android.content.Context;

import com.didi.bike.services.ServiceManager;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.biz.task2.AppInitTask;

/**
 * Start task that creates and initialises the map service.
 */
public class MapInitTask implements AppInitTask {

    @Override
    public void init(Context context) {
        ServiceManager.getInstance().getService(context, MapService.class);
    }
}
