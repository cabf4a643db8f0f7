/*
 * A process-wide single instance around LocalBroadcastManager, so intents reach only receivers
 * registered with it in this app; send and sendBroadcast make the same call.
 */
package com.didi.bike.utils;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Sends intents to the receivers registered inside the app.
 */
public class BroadcastSender {
    private static volatile BroadcastSender sInstance;
    private final LocalBroadcastManager manager;

    private BroadcastSender(Context context) {
        // Taking the application context keeps the instance from holding the caller's activity,
        // and only the first caller's context is ever used.
        manager = LocalBroadcastManager.getInstance(context.getApplicationContext());
    }

    public static BroadcastSender getInstance(Context context) {
        // The volatile field lets this unlocked check skip the lock once the instance exists; the
        // second check stops two threads from each creating one.
        if (sInstance == null) {
            synchronized (BroadcastSender.class) {
                if (sInstance == null) {
                    sInstance = new BroadcastSender(context);
                }
            }
        }
        return sInstance;
    }

    public boolean sendBroadcast(Intent intent) {
        return manager.sendBroadcast(intent);
    }

    public boolean send(Intent intent) {
        return sendBroadcast(intent);
    }
}
