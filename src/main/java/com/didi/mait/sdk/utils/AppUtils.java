package com.didi.mait.sdk.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Restarts the app: its launch activity in a new task, and this process ends.
 */
public class AppUtils {

    public static void relaunchApp(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
