/*
 * Posts and cancels system notifications for the app, and init must run first. init keeps the
 * Context, gets the NotificationManagerCompat and, on Android 8 and later, registers a
 * high-importance and a low-importance channel. buildNotification fills a builder from
 * NotificationData, picking sound and vibration by the current ringer mode. When the data brings
 * no content intent, it makes one from a clone of the launch Intent stored by handleIntent.
 * showNotification posts under the data's channel name as tag and records that tag by id in a
 * static map, so cancelNotification can later cancel with the same tag.
 */
package com.quavinex.blackhorse.baseservice.impl.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.didichuxing.foundation.spi.annotation.ServiceInfo;
import com.quavinex.blackhorse.baseservice.impl.R;
import com.quavinex.blackhorse.baseservice.notification.NotificationData;
import com.quavinex.blackhorse.baseservice.notification.NotificationHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 黑马内置消息通知实现类
 */
@ServiceInfo
public class BHNotificationService implements NotificationHelper {
    private Context context;
    private NotificationManagerCompat notificationManager;
    /**
     * InitManager hands it in once a process; static so that the instance the service cache makes
     * anew after the main screen closes still gives notifications their tap.
     */
    private static Intent launchIntent;
    /**
     * Decoded from resources on first use and shared by all instances as the fallback large icon.
     */
    private static Bitmap defaultIcon;
    /**
     * Maps each notification id to the tag it was posted under. Entries are removed only by
     * cancelNotification, and posting again with the same id overwrites the stored tag.
     */
    private static final Map<Integer, String> postedTags = new HashMap<>();
    /**
     * Per instance, so a new instance registers the channels again in its init.
     */
    private boolean channelCreated;

    @Override
    public void init(Context context) {
        this.context = context;
        notificationManager = NotificationManagerCompat.from(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !channelCreated) {
            createChannels(context);
        }
    }

    private void createChannels(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel, but only on API 26+ because
            // the NotificationChannel class is new and not in the support library
            NotificationChannel default_channel = new NotificationChannel(
                    "channel_1_hm",
                    "channel_1_name_hm",
                    NotificationManager.IMPORTANCE_HIGH);

            NotificationChannel notification_channel = new NotificationChannel(
                    "channel_low_hm",
                    "channel_name_low_hm",
                    NotificationManager.IMPORTANCE_LOW);

            List<NotificationChannel> channelList = new ArrayList<>();
            channelList.add(notification_channel);
            channelList.add(default_channel);
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.createNotificationChannels(channelList);
            }
        }
        channelCreated = true;
    }

    @Override
    public void handleIntent(Intent intent) {
        launchIntent = intent;
    }

    @Override
    public void showNotification(NotificationData data) {
        Notification notification = buildNotification(data);
        // Tag and id together identify the notification, so a later post with the same pair
        // replaces it in place.
        notificationManager.notify(data.getChannelName(), data.getNotificationId(), notification);
        postedTags.put(data.getNotificationId(), data.getChannelName());
    }

    @Override
    public void cancelNotification(int notifyId) {
        // Cancels by id with the tag it was last posted under.
        notificationManager.cancel(postedTags.remove(notifyId), notifyId);
    }

    @Override
    public Notification buildNotification(NotificationData data) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        // An empty or null title falls back to the app name; an icon id of 0 or a null large icon
        // falls back to the bundled drawables.
        mBuilder.setContentTitle(TextUtils.isEmpty(data.getTitle()) ? context.getString(R.string.app_name) : data.getTitle());
        mBuilder.setContentText(data.getText());
        mBuilder.setSmallIcon(data.getIconResId() == 0 ? R.drawable.push_small : data.getIconResId());
        mBuilder.setLargeIcon(data.getLargeIcon() == null ? getDefaultIcon() : data.getLargeIcon());
        // The ticker text is the data's channel id, and the timeout removes the notification after
        // that many milliseconds on Android 8 and later.
        mBuilder.setTicker(data.getChannelId());
        mBuilder.setTimeoutAfter(data.getDelayMillis());
        mBuilder.setWhen(data.getTimeMillis());
        mBuilder.setAutoCancel(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Every notification uses the high-importance channel; on Android 8 and later the
            // channel's importance, not setPriority below, decides how it is shown.
            mBuilder.setChannelId("channel_1_hm");
        }

        int defaults = 0;
        // Vibrate mode ranks below normal, so the >= test allows vibration in both vibrate and
        // normal modes while sound needs normal. In vibrate mode with both flags set, only
        // DEFAULT_VIBRATE is added; in silent mode neither is.
        int ringmode = getRingerMode2();

        // The data's auto-cancel flag only adds the default lights, because auto-cancel itself is
        // already set above for every notification.
        if (data.isAutoCancel()) {
            defaults |= Notification.DEFAULT_LIGHTS;
        }

        if (data.isSound() && ringmode == AudioManager.RINGER_MODE_NORMAL) {
            defaults |= Notification.DEFAULT_SOUND;
        }
        if (data.isOngoing() && ringmode >= AudioManager.RINGER_MODE_VIBRATE) {
            defaults |= Notification.DEFAULT_VIBRATE;
        }

        PendingIntent mContentIntent = data.getContentIntent();
        if (mContentIntent == null && launchIntent != null) {
            // Cloned so the shared launch Intent stays free of per-notification extras.
            Intent intent = (Intent) launchIntent.clone();
            intent.putExtra("bhLinkUrl", data.getTag());
            // The extras map is cast to Serializable, so it must be a serializable Map
            // implementation or the cast throws.
            if (data.getExtras() != null) {
                intent.putExtra("bhExtraData", (Serializable) data.getExtras());
            }
            // The notification id as request code gives each notification its own PendingIntent,
            // whose extras are replaced only by a later one with the same id.
            mContentIntent = PendingIntent.getService(context, data.getNotificationId(), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }

        // Still null when the data has no content intent and handleIntent has never been called;
        // the notification then has no tap action.
        mBuilder.setContentIntent(mContentIntent);
        mBuilder.setDeleteIntent(data.getDeleteIntent());

        mBuilder.setDefaults(defaults);
        // Decides ordering only on versions before Android 8.
        mBuilder.setPriority(android.app.Notification.PRIORITY_MAX);
        return mBuilder.build();
    }

    private Bitmap getDefaultIcon() {
        if (defaultIcon == null) {
            defaultIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.push);
        }
        return defaultIcon;
    }

    /**
     * 获取铃声模式
     *
     * @return int: 0 无声，1 震动，2 响铃
     */
    private int getRingerMode2() {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int ringermode = audioManager.getRingerMode();
        return ringermode;
    }

    @Override
    public boolean isNotificationEnabled() {
        // Reports the user's app-level notification switch; init must have run first, because
        // notificationManager is set there.
        return notificationManager.areNotificationsEnabled();
    }
}
