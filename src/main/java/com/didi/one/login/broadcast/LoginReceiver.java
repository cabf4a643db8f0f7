/*
 * Base receiver that turns the login broadcasts into a single onLoginResult callback. The static
 * helpers register an instance for one action each, with priority 1 and the same package-specific
 * permission the sender uses. A null context or receiver makes each helper do nothing. Callers
 * pair each register call with unregisterLoginReceiver on the same context.
 */
package com.didi.one.login.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

/**
 * Subclasses implement onLoginResult only; a success broadcast delivers its extras, while a logout
 * delivers null.
 */
public abstract class LoginReceiver extends BroadcastReceiver {

    public static void registerLoginOutReceiver(Context context, LoginReceiver receiver) {
        Log.d(LoginBroadcastSender.logTag,   "LoginReceiver registerLoginOutReceiver");
        if (canRegister(context, receiver)) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(LoginBroadcastSender.loginOutAction);
            filter.setPriority(1);
            String permission = LoginBroadcastSender.broadcastPermission + context.getPackageName();
            // The permission argument means only broadcasters holding that permission can deliver
            // to this receiver; the trailing null makes onReceive run on the main thread.
            context.registerReceiver(receiver, filter, permission, null);
        }
    }

    public static void registerLoginSuccessReceiver(Context context, LoginReceiver receiver) {
        Log.d(LoginBroadcastSender.logTag,   "LoginReceiver registerLoginSuccessReceiver");
        if (canRegister(context, receiver)) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(LoginBroadcastSender.loginSuccessAction);
            filter.setPriority(1);
            String permission = LoginBroadcastSender.broadcastPermission + context.getPackageName();
            context.registerReceiver(receiver, filter, permission, null);
        }
    }

    public static void unregisterLoginReceiver(Context context, LoginReceiver receiver) {
        // The same null check guards unregistering; the catch covers a receiver that was never
        // registered or was already removed, which makes unregisterReceiver throw.
        if (canRegister(context, receiver)) {
            try {
                context.unregisterReceiver(receiver);
            } catch (Exception e) {
                Log.d("LoginReceiver" , "unRegister failed");
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(LoginBroadcastSender.logTag, "LoginReceiver onReceive");
        String action = intent.getAction();
        if (action.equals(LoginBroadcastSender.loginSuccessAction)) {
            // getExtras returns null when the success intent carries no extras, so that case also
            // reaches onLoginResult as null.
            this.onLoginResult(intent.getExtras());
        } else if (action.equals(LoginBroadcastSender.loginOutAction)) {
            // Logout is signalled only by the null argument, so implementations tell the two
            // outcomes apart by checking for null.
            this.onLoginResult(null);
        }
    }

    public abstract void onLoginResult(Bundle callbackParam);

    private static boolean canRegister(Context context, LoginReceiver receiver) {
        // True only when both the context and the receiver are non-null.
        return !(context == null || receiver == null);
    }
}
