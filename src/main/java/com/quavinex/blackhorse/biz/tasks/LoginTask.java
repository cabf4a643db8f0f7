/*
 * Task that does its work only while the passport service reports a valid login. Otherwise execute
 * returns without doing anything or retrying.
 */
package com.quavinex.blackhorse.biz.tasks;

import android.content.Context;

import com.didi.bike.services.ServiceManager;
import com.quavinex.blackhorse.baseservice.passport.PassportService;

public abstract class LoginTask implements Task {

    @Override
    public void execute(Context context) {
        if (ServiceManager.getInstance().getService(context, PassportService.class).isLoginValid(null)) {
            executeWhenLogin(context);
        }
    }

    public abstract void executeWhenLogin(Context context);

}
