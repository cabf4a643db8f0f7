/*
 * Value object that carries everything needed to post one notification: text, icons, timing,
 * intents, link, id and tag, alert flags, and a string map of extra data. It has only getters, and
 * every field is set once in the constructor. The nested Builder gathers the same fields through
 * chained setters, and its builder() method passes them to the constructor. A field left unset on
 * the Builder keeps the Java default, except time (the Builder's creation time) and vibrate and
 * sound (both true).
 */
package com.didi.bike.services.notification;

import android.app.PendingIntent;
import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

public class NotificationData {
    private String title;
    private String content;
    /**
     * Epoch milliseconds when built through Builder, which defaults it to
     * System.currentTimeMillis().
     */
    private long time;
    private int smallIcon;
    private Bitmap largeIcon;
    private String ticket;
    private PendingIntent intent;
    /**
     * Stays 0 through Builder unless notificationId() is called; NotificationService defines block
     * bases for these ids.
     */
    private int notificationId;
    private boolean led;
    private boolean vibrate;
    private boolean sound;
    private long timeCancel;
    private String tag;
    private PendingIntent deleteIntent;
    private String linkUrl;
    /**
     * Stores the caller's map reference as passed, so later changes to that map show through
     * getData.
     */
    private Map<String, String> data;

    /**
     * @param title          标题
     * @param content        描述
     */
    public NotificationData(String title, String content, long time, int smallIcon, Bitmap largeIcon, String ticket, long timeCancel, PendingIntent intent, PendingIntent deleteIntent, String linkUrl, int notificationId, String tag, boolean led, boolean vibrate, boolean sound, Map<String, String> data) {
        // The parameter order differs from the field order: ticket comes after largeIcon, and
        // timeCancel comes before intent and deleteIntent. Builder.builder() must pass arguments
        // in exactly this order, because several neighbouring parameters share a type and a swap
        // would still compile.
        this.title = title;
        this.content = content;
        this.time = time;
        this.smallIcon = smallIcon;
        this.largeIcon = largeIcon;
        this.timeCancel = timeCancel;
        this.ticket = ticket;
        this.intent = intent;
        this.notificationId = notificationId;
        this.tag = tag;
        this.led = led;
        this.vibrate = vibrate;
        this.sound = sound;
        this.deleteIntent = deleteIntent;
        this.linkUrl = linkUrl;
        this.data = data;

    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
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

    public String getTicket() {
        return ticket;
    }

    public PendingIntent getIntent() {
        return intent;
    }

    public int getNotificationId() {
        return notificationId;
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

    public String getTag() {
        return tag;
    }

    public PendingIntent getDeleteIntent() {
        return deleteIntent;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    /**
     * Returns the stored map itself, the same one handed to the Builder.
     */
    public Map<String, String> getData() {
        return data;
    }

    /**
     * Chained setters each return this. Values accumulate until builder() is called, and the
     * Builder can then be changed and built again.
     */
    public static class Builder {
        private String title;
        private String content;
        /**
         * The timestamp is taken when the Builder is created, not when builder() runs, so a
         * Builder kept and reused stamps its original creation time unless time() is called.
         */
        private long time = System.currentTimeMillis();
        private int smallIcon;
        private Bitmap largeIcon;
        private String ticket;
        private PendingIntent intent;
        private int notificationId;
        private boolean led;
        /**
         * Vibrate and sound are on by default, while led starts false.
         */
        private boolean vibrate = true;
        private boolean sound = true;
        private long timeCancel;
        private String tag;
        private PendingIntent deleteIntent;
        private String linkUrl;
        private Map<String, String> data;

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

        public Builder tag(String tag) {
            this.tag = tag;
            return this;

        }

        public Builder deleteIntent(PendingIntent deleteIntent) {
            this.deleteIntent = deleteIntent;
            return this;
        }

        public Builder linkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
            return this;
        }

        /**
         * Accepts only a HashMap, although the field and the NotificationData getter use Map.
         */
        public Builder data(HashMap<String, String> data) {
            this.data = data;
            return this;
        }

        /**
         * Each call creates a new NotificationData, but instances built from one Builder share the
         * same map, Bitmap and PendingIntent references.
         */
        public NotificationData builder() {
            NotificationData data = new NotificationData(title, content, time, smallIcon, largeIcon, ticket, timeCancel, intent, deleteIntent, linkUrl, notificationId, tag, led, vibrate, sound, this.data);
            return data;
        }
    }
}
