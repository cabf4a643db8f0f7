/*
 * Service contract for setting a base intent and for building, showing and cancelling
 * notifications by id, or by id and tag.
 */
package com.quavinex.blackhorse.baseservice.notification;

import android.app.Notification;
import android.content.Intent;

import com.didi.bike.services.Service;

public interface NotificationService extends Service {

    /**
     * 1 << 24 is 16777216 and 3 << 24 is 50331648, so these two ids differ.
     */
    int NOTIFICATIONID_RIDDING = 1 << 24;
    int NOTIFICATIONID_SERVER = 3 << 24;
    String BH_LINK_URL = "bhLinkUrl";
    String BH_EXTRA_DATA = "bhExtraData";


    void setBaseIntent(Intent intent);

    Notification buildNotification(NotificationData data);

    void showNotification(NotificationData data);

    void cancelNotification(int notificationId);

    void cancelNotification(int notificationId, String tag);

    void cancelAll();

    boolean isNotificationEnable();
}
