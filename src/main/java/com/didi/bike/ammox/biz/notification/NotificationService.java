package com.didi.bike.ammox.biz.notification;

import android.app.Notification;

import com.didi.bike.ammox.AmmoxService;
import com.didi.bike.ammox.collect.ServiceCollection;

/**
 * 系统通知服务
 */
@ServiceCollection
public interface NotificationService extends AmmoxService {
    /**
     * 服务端消息id
     * 0x0300 0000
     */
    int NOTIFICATION_ID_SERVER = 0x03000000;

    /**
     * 骑行中页面id
     * 0x0100 0000
     */
    int NOTIFICATION_ID_RIDDING = 0x01000000;

    /**
     * 显示通知
     *
     * @param data 通知数据
     */
    void showNotification(NotificationData data);

    /**
     * 取消通知
     *
     * @param notificationId 通知ID
     */
    void cancelNotification(int notificationId);

    /**
     * 取消某个tag的通知
     *
     * @param notificationId 通知id
     * @param tag            通知tag
     */
    void cancelNotification(int notificationId, String tag);

    /**
     * 取消所有通知
     */
    void cancelAll();

    /**
     * 构建通知对象
     *
     * @param data 通知数据
     * @return Notification
     */
    Notification buildNotification(NotificationData data);

    /**
     * 通知栏是否有效
     *
     * @return true 有效，false无效
     */
    boolean isNotificationEnable();
}
