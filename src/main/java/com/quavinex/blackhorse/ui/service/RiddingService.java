/*
 * Runs as a started service that goes to the foreground as soon as it is created and shows a
 * riding notification built by the shared notification helper.
 */
package com.quavinex.blackhorse.ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.didi.bike.services.ServiceManager;
import com.quavinex.blackhorse.baseservice.notification.NotificationData;
import com.quavinex.blackhorse.baseservice.notification.NotificationHelper;
import com.quavinex.blackhorse.ui.R;

public class RiddingService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        // The same id goes to startForeground and into the notification data, so both refer to one
        // notification.
        startForeground(16777216, ServiceManager.getInstance().getService(this, NotificationHelper.class)
                .buildNotification(new NotificationData.Builder().setText(getString(R.string.hm_riding_notification_title))
                        .setTitle(getString(R.string.app_name)).setNotificationId(16777216)
                        .build()));
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A null binder means clients can only start this service, not bind to it.
        return null;
    }
}
