package com.quavinex.blackhorse.biz.init.task;

import android.content.Context;

import com.didi.bike.services.ServiceManager;
import com.quavinex.blackhorse.baseservice.push.PushManageService;
import com.quavinex.blackhorse.biz.task2.AppInitTask;

/**
 * Start task that creates and initialises the push service, which gathers the push channels.
 */
public class PushInitTask implements AppInitTask {

    @Override
    public void init(Context context) {
        ServiceManager.getInstance().getService(context, PushManageService.class);
    }
}
