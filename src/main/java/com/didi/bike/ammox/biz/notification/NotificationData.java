/*
 * Describes one system notification as an immutable value. Callers set fields on the nested
 * Builder, whose builder() passes them to the private constructor, and after that only getters are
 * available. NotificationServiceImpl reads these getters and copies them into the base
 * notification service's own builder when it shows or builds a notification.
 */
package com.didi.bike.ammox.biz.notification;

import android.app.PendingIntent;
import android.graphics.Bitmap;

public class NotificationData {

    /**
     * 构建者模式
     */
    public static class Builder {

        private String title; // 标题

        private String content; // 通知内容

        /**
         * Stamped when the Builder is created, not when builder() runs, so a builder kept for a
         * while keeps its early time unless time() is called.
         */
        private long time = System.currentTimeMillis();

        private int smallIcon;

        private Bitmap largeIcon; // 通知栏大图标

        private String ticket; // 通知显示时的提示文字

        /**
         * Defaults to 0; NotificationServiceImpl passes it on as the delay in milliseconds.
         */
        private long timeCancel;

        private PendingIntent intent; // 点击后的跳转Intent

        private PendingIntent deleteIntent; // 删除通知时的Intent

        /**
         * Defaults to 0; NotificationService defines fixed ids such as NOTIFICATION_ID_SERVER
         * (0x03000000) and NOTIFICATION_ID_RIDDING (0x01000000).
         */
        private int notificationId; // 通知ID

        private boolean led; // 通知灯效果

        /**
         * Vibration and sound default to on while led defaults to off, so callers must switch them
         * explicitly.
         */
        private boolean vibrate = true; // 振动效果

        private boolean sound = true; // 声音效果

        /**
         * NotificationServiceImpl passes this as the channel name and passes ticket as the channel
         * id.
         */
        private String notificationTag;

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder time(long time) {
            this.time = time;
            return this;
        }

        public Builder smallIcon(int smallIcon) {
            this.smallIcon = smallIcon;
            return this;
        }

        public Builder largeIcon(Bitmap largeIcon) {
            this.largeIcon = largeIcon;
            return this;
        }

        public Builder ticket(String ticket) {
            this.ticket = ticket;
            return this;
        }

        public Builder intent(PendingIntent intent) {
            this.intent = intent;
            return this;
        }

        public Builder notificationId(int notificationId) {
            this.notificationId = notificationId;
            return this;
        }

        public Builder led(boolean led) {
            this.led = led;
            return this;
        }

        public Builder vibrate(boolean vibrate) {
            this.vibrate = vibrate;
            return this;
        }

        public Builder sound(boolean sound) {
            this.sound = sound;
            return this;
        }

        public Builder timeCancel(long timeCancel) {
            this.timeCancel = timeCancel;
            return this;
        }

        public Builder notificationTag(String tag) {
            this.notificationTag = tag;
            return this;
        }

        public Builder deleteIntent(PendingIntent deleteIntent) {
            this.deleteIntent = deleteIntent;
            return this;
        }


        /**
         * Each call makes a new snapshot, so later setter calls do not change data already built;
         * object references such as largeIcon and the intents are shared, not copied.
         */
        public NotificationData builder() {
            return new NotificationData(title, content, time, smallIcon, largeIcon, ticket, timeCancel,
                    intent, deleteIntent, notificationId, notificationTag, led, vibrate, sound);
        }
    }


    private String title;

    private String content;

    private String ticket;

    private long time;

    private int smallIcon;

    private Bitmap largeIcon;

    private boolean led;

    private boolean vibrate;

    private boolean sound;

    private long timeCancel;

    private PendingIntent intent;

    private PendingIntent deleteIntent;

    private String notificationTag;

    private int notificationId;

    /**
     * Arguments are positional and ordered differently from the fields (ticket before timeCancel,
     * notificationId before notificationTag, the three flags last), so adding a field means
     * updating builder() and this signature in the same order.
     */
    private NotificationData(String title, String content, long time, int smallIcon, Bitmap largeIcon, String ticket,
                             long timeCancel, PendingIntent intent, PendingIntent deleteIntent,
                             int notificationId, String notificationTag, boolean led, boolean vibrate, boolean sound) {
        this.title = title;
        this.content = content;
        this.time = time;
        this.smallIcon = smallIcon;
        this.largeIcon = largeIcon;
        this.timeCancel = timeCancel;
        this.ticket = ticket;
        this.intent = intent;
        this.notificationId = notificationId;
        this.notificationTag = notificationTag;
        this.led = led;
        this.vibrate = vibrate;
        this.sound = sound;
        this.deleteIntent = deleteIntent;

    }


    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTicket() {
        return ticket;
    }

    public long getTime() {
        return time;
    }

    public int getSmallIcon() {
        return smallIcon;
    }

    public Bitmap getLargeIcon() {
        return largeIcon;
    }

    public boolean isLed() {
        return led;
    }

    public boolean isVibrate() {
        return vibrate;
    }

    public boolean isSound() {
        return sound;
    }

    public long getTimeCancel() {
        return timeCancel;
    }

    public String getNotificationTag() {
        return notificationTag;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public PendingIntent getDeleteIntent() {
        return deleteIntent;
    }

    public PendingIntent getIntent() {
        return intent;
    }
}
