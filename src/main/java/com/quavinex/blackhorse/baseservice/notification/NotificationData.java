package com.quavinex.blackhorse.baseservice.notification;

import android.app.PendingIntent;
import android.graphics.Bitmap;

import java.util.Map;

/**
 * Immutable notification description; all fields are set once through the constructor, and the
 * extras map is stored as passed in, not copied.
 */
public class NotificationData {

    private String title;
    private String text;
    private long timeMillis;
    private int iconResId;
    private Bitmap largeIcon;
    private String channelId;
    private long delayMillis;
    private PendingIntent contentIntent;
    private PendingIntent deleteIntent;
    private String channelName;
    private int notificationId;
    private boolean autoCancel;
    private boolean ongoing;
    private boolean sound;
    private String tag;
    private Map<String, String> extras;

    /**
     * Argument order differs from field order: tag comes before notificationId, and name fills
     * channelName, so keep this in step with Builder.build.
     */
    public NotificationData(String title, String text, long timeMillis, int iconResId, Bitmap largeIcon, String channelId,
                            long delayMillis, PendingIntent contentIntent, PendingIntent deleteIntent, String tag, int notificationId, String name,
                            boolean autoCancel, boolean ongoing, boolean sound, Map<String, String> extras) {
        this.title = title;
        this.text = text;
        this.timeMillis = timeMillis;
        this.iconResId = iconResId;
        this.largeIcon = largeIcon;
        this.channelId = channelId;
        this.delayMillis = delayMillis;
        this.contentIntent = contentIntent;
        this.notificationId = notificationId;
        this.channelName = name;
        this.autoCancel = autoCancel;
        this.ongoing = ongoing;
        this.sound = sound;
        this.deleteIntent = deleteIntent;
        this.tag = tag;
        this.extras = extras;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    public int getIconResId() {
        return iconResId;
    }

    public Bitmap getLargeIcon() {
        return largeIcon;
    }

    public String getChannelId() {
        return channelId;
    }

    public PendingIntent getContentIntent() {
        return contentIntent;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public boolean isAutoCancel() {
        return autoCancel;
    }

    public boolean isOngoing() {
        return ongoing;
    }

    public boolean isSound() {
        return sound;
    }

    public long getDelayMillis() {
        return delayMillis;
    }

    public String getChannelName() {
        return channelName;
    }

    public PendingIntent getDeleteIntent() {
        return deleteIntent;
    }

    public String getTag() {
        return tag;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    /**
     * Only title, text, id, channel name and tag have setters; every other field keeps its default
     * (null, 0 or false) unless set in the constructor.
     */
    public static class Builder {
        private String title;
        private String text;
        private long timeMillis;
        private int iconResId;
        private Bitmap largeIcon;
        private String channelId;
        private long delayMillis;
        private PendingIntent contentIntent;
        private PendingIntent deleteIntent;
        private int notificationId;
        private String channelName;
        private boolean autoCancel;
        private boolean ongoing;
        private boolean sound;
        private String tag;
        private Map<String, String> extras;


        /**
         * Defaults: the timestamp is taken when the builder is created, not at build time, and
         * ongoing and sound start out true.
         */
        public Builder() {
            timeMillis = System.currentTimeMillis();
            ongoing = true;
            sound = true;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setNotificationId(int notificationId) {
            this.notificationId = notificationId;
            return this;
        }

        public Builder setChannelName(String name) {
            channelName = name;
            return this;
        }

        /**
         * Positional call that must match the constructor's parameter order exactly, since several
         * neighbouring parameters share the same type.
         */
        public NotificationData build() {
            return new NotificationData(title, text, timeMillis, iconResId, largeIcon, channelId, delayMillis,
                    contentIntent, deleteIntent, tag, notificationId, channelName, autoCancel, ongoing, sound, extras);
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }
    }
}
