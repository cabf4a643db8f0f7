/*
 * On init2, looks up the NotificationHelper from ServiceManager with the given context and keeps
 * it in the package-visible field service, which nothing here reads again.
 */
package com.didi.bike.ammox.biz.blackhorse;

import android.content.Context;

import com.didi.bike.services.ServiceManager;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;
import com.quavinex.blackhorse.baseservice.notification.NotificationHelper;

@ServiceInfo(priority = 8)
public class BlackHorseServiceImpl implements BlackHorseService {
    NotificationHelper service;

    @Override
    public void init2(Context context) {
        service = ServiceManager.getInstance().getService(context, NotificationHelper.class);
    }
}
