/*
 * Null-checking front for the LoginSmsMgr singleton: sendSms does nothing when the context is null
 * or the address or message body is empty, and unregisterObserver skips a null context.
 */
package com.didi.one.login.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.text.TextUtils;

public class LoginSmsMgrHelper {
    public static void sendSms(Context context, String address, String smsContent, LoginSmsMgr.SmsObserver smsObserver, LoginSmsMgr.SmsListener smsListener) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(address)) {
            return;
        }
        if (TextUtils.isEmpty(smsContent)) {
            return;
        }
        LoginSmsMgr.getInstance().sendSms(context, address, smsContent, smsObserver, smsListener);
    }


    public static void unregisterObserver(Context context, ContentObserver smsObserver) {
        if (context == null) {
            return;
        }
        LoginSmsMgr.getInstance().unregisterObserver(context, smsObserver);
    }

    /**
     * Passed straight through; removing a listener that was never added leaves the list unchanged.
     */
    public static void removeListener(LoginSmsMgr.SmsListener smsListener) {
        LoginSmsMgr.getInstance().removeListener(smsListener);
    }
}
