/*
 * Contract for building, posting and cancelling notifications described by NotificationData, and
 * for checking whether the user has notifications enabled. Notification ids are grouped by their
 * top byte: NOTIFICATIONID_RIDDING is 1 << 24 (16777216) and NOTIFICATIONID_SERVER is 3 << 24
 * (50331648).
 */
package com.didi.bike.services.notification;

import android.app.Notification;
import android.content.Intent;

import com.didi.bike.services.Service;

public interface NotificationService extends Service {
    String BH_EXTRA_DATA = "bhExtraData";
    String BH_LINK_URL = "url";

    //1 开头边骑边用类型的通知
    int NOTIFICATIONID_RIDDING = 1 << 24;
    //3 开头服务端下发的通知
    int NOTIFICATIONID_SERVER = 3 << 24;

    void setBaseIntent(Intent intent);

    /**
     * 显示通知
     *
     * @param data
     */
    void showNotification(NotificationData data);

    /**
     * 取消状态通知
     *
     * @param notificationId
     * @param tag
     */
    void cancelNotification(int notificationId, String tag);

    void cancelNotification(int notificationId);

    void cancelAll();

    /**
     * 构建一条通知对象
     *
     * @param data
     */
    Notification buildNotification(NotificationData data);

    /**
     * 判断用户是否禁用了通知功能
     */
    boolean isNotificationEnable();
}
