/*
 * Immutable value object describing one notification for NotificationHelper: text, icons, channel,
 * intents, id, tag, flags, a delay and extra strings. It has getters only, so values are set
 * through the long constructor or through Builder. Builder fills in defaults and passes its fields
 * positionally to that constructor. The Bitmap, intents and extras map are stored by reference,
 * not copied.
 */
package com.quavinex.blackhorse.baseservice.notification;

import android.app.PendingIntent;
import android.graphics.Bitmap;

import java.util.Map;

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
     * The parameter order does not follow the field order: tag and notificationId come after
     * deleteIntent, and name becomes channelName. Builder.build must pass its arguments in exactly
     * this order, and because several parameters share a type, a swap would still compile.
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
     * Fields without a setter (channel id aside, which is the ticker text, and the auto-cancel,
     * ongoing, sound and extras flags) keep their defaults (null, 0 or false).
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
         * The display time defaults to the moment the builder is created, and ongoing and sound
         * start as true. No setter exists for autoCancel, ongoing, sound or extras, so built data
         * always has autoCancel false, ongoing true, sound true and extras null.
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
         * Arguments follow the constructor's order, with tag and notificationId after
         * deleteIntent. Setters may be called in any order before build.
         */
        public NotificationData build() {
            return new NotificationData(title, text, timeMillis, iconResId, largeIcon, channelId, delayMillis,
                    contentIntent, deleteIntent, tag, notificationId, channelName, autoCancel, ongoing, sound, extras);
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * The time shown on the notification; defaults to the builder's creation time.
         */
        public Builder setTimeMillis(long timeMillis) {
            this.timeMillis = timeMillis;
            return this;
        }

        /**
         * The small icon; 0 keeps the service's default push icon.
         */
        public Builder setIconResId(int iconResId) {
            this.iconResId = iconResId;
            return this;
        }

        public Builder setLargeIcon(Bitmap largeIcon) {
            this.largeIcon = largeIcon;
            return this;
        }

        /**
         * The channel id is what the service shows as the ticker text.
         */
        public Builder setChannelId(String channelId) {
            this.channelId = channelId;
            return this;
        }

        /**
         * After this many milliseconds the notification is cancelled; 0 keeps it.
         */
        public Builder setDelayMillis(long delayMillis) {
            this.delayMillis = delayMillis;
            return this;
        }

        public Builder setContentIntent(PendingIntent contentIntent) {
            this.contentIntent = contentIntent;
            return this;
        }

        public Builder setDeleteIntent(PendingIntent deleteIntent) {
            this.deleteIntent = deleteIntent;
            return this;
        }
    }
}
