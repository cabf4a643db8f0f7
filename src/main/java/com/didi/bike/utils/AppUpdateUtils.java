/*
 * Decides whether the installed app is older than the lowest version in the city update config,
 * and opens the store listing for this package. The comparison splits both version strings on dots
 * and compares numeric parts from the left. The first differing part decides the result.
 */
package com.didi.bike.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.ride.biz.data.cityconfig.CityConfig;
import com.didi.ride.biz.manager.RideCityConfigManager;
import com.didi.ride.util.WsgSecUtils;

public class AppUpdateUtils {

    public static boolean isCurrentVersionLowerThanConfig(Context context) {
        CityConfig.HmVersionUpgradeConfig config = RideCityConfigManager.getInstance().getUpdateConfig(context);
        if (config == null) {
            return false;
        }
        String lowestVersion = config.lowestVersion;
        if (TextUtils.isEmpty(lowestVersion)) {
            return false;
        }
        String curApkVerison = SystemUtil.getVersionName(context);
        if (TextUtils.isEmpty(curApkVerison)) {
            return false;
        }
        String[] lowest = lowestVersion.split("\\.");
        String[] current = curApkVerison.split("\\.");
        int lowNum;
        int curNum;
        // The loop runs over the configured parts only. Lowest 2.10.0 against current 2.9 gives
        // 2=2, then 9<10, so true. Lowest 1.2 against current 1.2.5 ends equal, so false.
        for (int i = 0; i < lowest.length; i++) {
            try {
                lowNum = Integer.parseInt(lowest[i]);
                // a missing part of the current version counts as 0
                curNum = i < current.length ? Integer.parseInt(current[i]) : 0;
                if (curNum < lowNum) {
                    return true;
                }
                if (curNum > lowNum) {
                    return false;
                }
            } catch (NumberFormatException e) {
                // If a part fails to parse in either string, that position is skipped and
                // comparison moves on to the next one.
                continue;
            }
        }
        // Equal on all compared parts, or nothing parsable, counts as not lower.
        return false;
    }

    /**
     * 关于跳转到market
     */
    public static boolean gotoAppMarket(Context c) {
        try {
            // The market URI is built from this app's package name. NEW_TASK lets a non-Activity
            // context start it, and any exception, such as no app handling the URI, yields false.
            Uri uri = Uri.parse("market://details?id=" + WsgSecUtils.packageName(c));
            Intent mIntent = new Intent("android.intent.action.VIEW", uri);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            c.startActivity(mIntent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
