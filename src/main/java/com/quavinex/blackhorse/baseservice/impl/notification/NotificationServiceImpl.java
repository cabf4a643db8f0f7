/*
 * Bridges NotificationService to BHNotificationService. init and attachContext both run the
 * parent's setup and create the NotificationManagerCompat used for cancelling. The base intent
 * goes to handleIntent, and the enabled check is the parent's. Cancelling needs init or
 * attachContext to have run first, since the manager is set only there.
 */
package com.quavinex.blackhorse.baseservice.impl.notification;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationManagerCompat;

import com.quavinex.blackhorse.baseservice.notification.NotificationService;

/**
 * NotificationService on the app's channels: building and showing go through
 * BHNotificationService, the base intent is its launch intent.
 */
public class NotificationServiceImpl extends BHNotificationService implements NotificationService {
    private NotificationManagerCompat manager;

    @Override
    public void init(Context context) {
        super.init(context);
        manager = NotificationManagerCompat.from(context);
    }

    @Override
    public void attachContext(Context context) {
        init(context);
    }

    @Override
    public void setBaseIntent(Intent intent) {
        handleIntent(intent);
    }

    @Override
    public void cancelNotification(int notificationId, String tag) {
        // NotificationManagerCompat.cancel takes the tag first and the id second. A posted
        // notification is removed only when both match.
        manager.cancel(tag, notificationId);
    }

    @Override
    public void cancelAll() {
        manager.cancelAll();
    }

    @Override
    public boolean isNotificationEnable() {
        return isNotificationEnabled();
    }
}
