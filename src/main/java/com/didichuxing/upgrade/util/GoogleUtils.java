/*
 * Decides whether an upgrade URL should open in the Play Store and launches it. needToGooglePlay
 * checks for the market: scheme, and toGooglePlay sends an ACTION_VIEW intent. That intent targets
 * the Play Store activity when its package is installed, as reported by isAppInstalled, and
 * otherwise lets the system choose a handler.
 */
package com.didichuxing.upgrade.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

public class GoogleUtils {

    public static final String GOOGLE_PLAY_PACKAGE_NAME = "com.android.vending";
    private static final String GOOGLE_PLAY_LAUNCHER_ACTIVITY = "com.android.vending.AssetBrowserActivity";
    private static final String TAG    = "UpgradeSDK_GoogleUtils";


    public static boolean needToGooglePlay(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith("market:");
    }

    /**
     * Returns silently on a null context or an empty URL. newtask adds FLAG_ACTIVITY_NEW_TASK,
     * which Android requires when starting an activity from a non-Activity context.
     */
    public static void toGooglePlay(Context context, String url, boolean newtask) {
        if(context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String appPkg = url.trim();
        if(isAppInstalled(context, GOOGLE_PLAY_PACKAGE_NAME)) {
            intent.setClassName(GOOGLE_PLAY_PACKAGE_NAME, GOOGLE_PLAY_LAUNCHER_ACTIVITY);
            intent.setData(Uri.parse(appPkg));
            if(newtask) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        } else {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(appPkg));
            if(newtask) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        }
        // Any launch failure, such as no activity able to handle the URI, is logged and swallowed.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
    }

    /**
     * Any exception, including the NameNotFoundException the package manager throws for a missing
     * package, yields false.
     */
    public static boolean isAppInstalled(Context context, String packagename) {
        boolean installed;
        try {
            context.getPackageManager().getPackageInfo(packagename, PackageManager.GET_GIDS);
            installed = true;
        } catch (Exception e) {
            installed = false;
        }
        return installed;
    }
}
