package com.quavinex.blackhorse.biz.init.task;

import android.content.Context;

import com.didi.bike.services.ServiceManager;
import com.quavinex.blackhorse.baseservice.account.LoginService;
import com.quavinex.blackhorse.biz.task2.AppInitTask;

/**
 * Start task that creates and initialises the login service, with its stored session.
 */
public class LoginInitTask implements AppInitTask {

    @Override
    public void init(Context context) {
        ServiceManager.getInstance().getService(context, LoginService.class);
    }
}
