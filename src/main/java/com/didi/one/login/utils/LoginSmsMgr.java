/*
 * Sends an SMS through the system messaging app, then watches the SMS provider for a newer message
 * and hands it to registered listeners as a cursor. sendSms adds the listener and registers the
 * observer. If READ_SMS is granted, it records the current message count and latest date as a
 * baseline before it opens the compose screen. When the provider changes, SmsObserver calls
 * checkSmsState on the shared singleton, which compares fresh values against that baseline. The
 * listener list is guarded by its own lock, while the baseline fields are plain shared state that
 * each sendSms overwrites.
 */
package com.didi.one.login.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.didi.sdk.util.SingletonHolder;

import java.util.ArrayList;
import java.util.List;

public class LoginSmsMgr {
    public static final String TAG = "LoginSmsMgr";

    public static final int SMS_CODE_SENT = 9000;

    public static final int SMS_CODE_RECEIVED = 9001;

    public static final int SMS_CODE_ERROR = -9000;

    Uri smsUri = Uri.parse("content://sms");
    /**
     * The observer is registered on this URI; the queries below all read smsUri.
     */
    Uri conversationsUri = Uri.parse("content://mms-sms/conversations");

    /**
     * Baseline values from sendSms; they stay zero unless READ_SMS was granted when sendSms ran.
     */
    int smsCount = 0;
    long maxDate = 0;

    private LoginSmsMgr() {
    }

    public static LoginSmsMgr getInstance() {
        return SingletonHolder.getInstance(LoginSmsMgr.class);
    }

    public void sendSms(Context context, String to, String body, SmsObserver smsObserver, SmsListener listener) {
        addListener(listener);
        registerObserver(context, smsObserver);

        /**
         * 先记录短信数量和最新短信时间，作为判断新短信的标准
         */
        if (hasPermission(context, Manifest.permission.READ_SMS)) {
            smsCount = getSmsCount(context);
            maxDate = getLatestSmsDate(context);
            Log.d(TAG, "[sendSms] mSmsCount: " + smsCount + ", mMaxDate: " + maxDate);
        }

        Uri uri = Uri.parse("smsto:" + to);
        Intent i = new Intent(Intent.ACTION_SENDTO, uri);
        i.putExtra("sms_body", body);

        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK, otherwise Android throws.
        if (!(context instanceof Activity)) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(i);
    }


    public void registerObserver(Context context, ContentObserver contentObserver) {
        ContentResolver contentResolver = context.getContentResolver();
        // Passing true for notifyForDescendants makes changes under any URI below conversations
        // reach the observer too.
        contentResolver.registerContentObserver(conversationsUri, true, contentObserver);
    }


    public void unregisterObserver(Context context, ContentObserver contentObserver) {
        ContentResolver contentResolver = context.getContentResolver();
        contentResolver.unregisterContentObserver(contentObserver);
    }

    /**
     * SMS监听器
     */
    private List<SmsListener> listeners = new ArrayList<>();

    public void addListener(SmsListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void removeListener(SmsListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * 监测短信状态是否改变
     */
    public void checkSmsState(Context context) {
        // These locals shadow the baseline fields, which stay unchanged here and are compared
        // through this.
        long maxDate = getLatestSmsDate(context);
        int smsCount = getSmsCount(context);

        Log.d(TAG, "[checkSmsState] id: " + maxDate + ", count: " + smsCount);

        /**
         * 如果有新的消息则调用监听器
         */
        if (maxDate != -1 && (maxDate > this.maxDate || smsCount > this.smsCount)) {

            Log.d(TAG, "[checkSmsState] mListeners called.");
            synchronized (listeners) {
                // Iterating a copy keeps the loop intact if a listener adds or removes listeners
                // on this same thread, since the lock is reentrant.
                ArrayList<SmsListener> callListeners = new ArrayList<>();
                callListeners.addAll(listeners);

                for (SmsListener listener : callListeners) {
                    // Each listener gets its own query result, moved to its first row, and
                    // listeners are skipped when that result is null or empty.
                    Cursor cursor = queryLatestSms(context);

                    if (cursor != null && cursor.getCount() != 0) {
                        cursor.moveToFirst();

                        listener.onSmsCursor(cursor);
                    }
                }
            }

        }
    }

    public boolean hasPermission(Context context, String permission) {
        PackageManager pm = context.getPackageManager();
        boolean hasPerm = pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        return hasPerm;
    }

    /**
     * 返回最新短信的接收时间
     */
    public long getLatestSmsDate(Context context) {
        // The limit sits inside the sort clause, so the provider returns at most the row with the
        // highest _id, and only its date column is read.
        Cursor cursor = context.getContentResolver().query(smsUri, new String[]{"date"}, null, null, "_id DESC limit 1");
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                long date = cursor.getLong(cursor.getColumnIndex("date"));
                cursor.close();
                return date;
            } else {
                cursor.close();
            }
            // 0 means the query succeeded but found no messages; -1 means no cursor at all, which
            // checkSmsState treats as "no new message".
            return 0;
        } else {
            return -1;
        }
    }

    /**
     * Counts messages with a non-null address; a null cursor or any exception gives 0.
     */
    public int getSmsCount(Context context) {
        int count = 0;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            Cursor cursor = contentResolver.query(smsUri, null,
                    "address is not null", null, "date DESC");
            if (cursor != null) {
                count = cursor.getCount();
                cursor.close();
            }
        } catch (Exception e) {
        }
        return count;
    }

    /**
     * 查询最新短信
     */
    public Cursor queryLatestSms(Context context) {
        // Returns the newest row by _id; this method does not close the cursor.
        return context.getContentResolver().query(smsUri, null, null, null, "_id DESC limit 1");
    }

    /**
     * onChange runs on the handler passed to the constructor and checks READ_SMS again before
     * reading the provider, since the permission can change after sendSms.
     */
    public static class SmsObserver extends ContentObserver {
        private Context context;
        private Handler handler;

        public SmsObserver(Context context, Handler handler) {
            super(handler);
            this.context = context;
            this.handler = handler;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);

            if (LoginSmsMgr.getInstance().hasPermission(context, Manifest.permission.READ_SMS)) {
                LoginSmsMgr.getInstance().checkSmsState(context);
            }
        }
    }

    /**
     * Receives a cursor already positioned on the newest message row.
     */
    public interface SmsListener {
        void onSmsCursor(Cursor smsCursor);
    }
}
