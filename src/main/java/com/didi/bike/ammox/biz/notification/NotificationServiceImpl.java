/*
 * Adapts NotificationData to the base notification service fetched in attachContext.
 * showNotification and buildNotification copy the same fields into that service's builder, and the
 * cancel and enable checks forward unchanged. attachContext must run first, since every method
 * dereferences mNotificationService.
 */
package com.didi.bike.ammox.biz.notification;

import android.app.Notification;
import android.content.Context;

import com.didi.bike.services.ServiceManager;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

/**
 * 基础系统通知服务
 */
@ServiceProvider(value = NotificationService.class, priority = 8)
public class NotificationServiceImpl implements NotificationService {

    private Context mContext;

    /**
     * Package-private and null until attachContext.
     */
    com.quavinex.blackhorse.baseservice.notification.NotificationService mNotificationService;

    @Override
    public void showNotification(NotificationData data) {
        com.quavinex.blackhorse.baseservice.notification.NotificationData.Builder builder = new com.quavinex.blackhorse.baseservice.notification.NotificationData.Builder();
        // Field mapping: ticket becomes the channel id, tag the channel name, timeCancel the
        // delay, content the text and smallIcon the icon resource id.
        builder.setTitle(data.getTitle()).
                setText(data.getContent()).
                setTimeMillis(data.getTime()).
                setIconResId(data.getSmallIcon()).
                setLargeIcon(data.getLargeIcon()).
                setChannelId(data.getTicket()).
                setDelayMillis(data.getTimeCancel()).
                setContentIntent(data.getIntent()).
                setDeleteIntent(data.getDeleteIntent()).
                setNotificationId(data.getNotificationId()).
                setChannelName(data.getNotificationTag());
        mNotificationService.showNotification(builder.build());
    }

    @Override
    public void cancelNotification(int notificationId) {
        // Cancels by id only; the tagged overload forwards both id and tag.
        mNotificationService.cancelNotification(notificationId);
    }

    @Override
    public void cancelNotification(int notificationId, String tag) {
        mNotificationService.cancelNotification(notificationId, tag);
    }

    @Override
    public void cancelAll() {
        mNotificationService.cancelAll();
    }

    @Override
    public Notification buildNotification(NotificationData data) {
        com.quavinex.blackhorse.baseservice.notification.NotificationData.Builder builder = new com.quavinex.blackhorse.baseservice.notification.NotificationData.Builder();
        // Must stay identical to the mapping in showNotification so that both paths describe the
        // same notification.
        builder.setTitle(data.getTitle()).
                setText(data.getContent()).
                setTimeMillis(data.getTime()).
                setIconResId(data.getSmallIcon()).
                setLargeIcon(data.getLargeIcon()).
                setChannelId(data.getTicket()).
                setDelayMillis(data.getTimeCancel()).
                setContentIntent(data.getIntent()).
                setDeleteIntent(data.getDeleteIntent()).
                setNotificationId(data.getNotificationId()).
                setChannelName(data.getNotificationTag());
        // Returns the built Notification without showing it.
        return mNotificationService.buildNotification(builder.build());
    }

    @Override
    public boolean isNotificationEnable() {
        return mNotificationService.isNotificationEnable();
    }

    @Override
    public void attachContext(Context context) {
        // Fully qualified because it shares the simple name NotificationService with the interface
        // implemented here; the context argument is not stored.
        mNotificationService = ServiceManager.getInstance().getService(context, com.quavinex.blackhorse.baseservice.notification.NotificationService.class);
    }

    @Override
    public void onDetach() {

    }
}
