/*
 * Declares the notification service. It posts NotificationData, cancels by id, builds a
 * Notification without posting it, reports whether notifications are enabled and handles an
 * incoming Intent.
 */
package com.quavinex.blackhorse.baseservice.notification;

import android.app.Notification;
import android.content.Intent;

import com.didi.bike.services.ServiceInitializer;

public interface NotificationHelper extends ServiceInitializer {

    void showNotification(NotificationData data);

    void cancelNotification(int notificationId);

    Notification buildNotification(NotificationData data);

    boolean isNotificationEnabled();

    void handleIntent(Intent intent);
}
