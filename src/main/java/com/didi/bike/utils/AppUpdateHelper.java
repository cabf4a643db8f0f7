/*
 * Decides whether the installed version is below the lowest version allowed by the city config,
 * and opens the app's market page. isUpdateNeeded returns false whenever the config, its lowest
 * version or the local version name is missing.
 */
package com.didi.bike.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.ride.biz.data.config.HomeConfig;
import com.didi.ride.biz.manager.CityConfigManager;

public class AppUpdateHelper {

    public static boolean isUpdateNeeded(final Context context) {
        HomeConfig.VersionUpgradeConfig upgradeConfig
                = CityConfigManager.getInstance().getHmVersionUpgradeConfig(context);

        if (upgradeConfig == null) {
            return false;
        }

        String lowestVersion = upgradeConfig.lowestVersion;
        if (TextUtils.isEmpty(lowestVersion)) {
            return false;
        }
        String localVersion = DeviceInfoUtils.getVersionName(context);
        if (TextUtils.isEmpty(localVersion)) {
            return false;
        }

        // Going by the code, localVersionParts holds the required lowest version and
        // currentVersionParts holds the installed one.
        String[] localVersionParts = lowestVersion.split("\\.");
        String[] currentVersionParts = localVersion.split("\\.");

        // Segments are compared up to the shorter length. For lowest 5.2.0 and installed 5.1.9,
        // the second segment gives 1 < 2, so the result is true. Equal prefixes such as 5.2
        // against 5.2.1 fall through to false.
        for (int i = 0; i < localVersionParts.length && i < currentVersionParts.length; i++) {
            // A segment that is not a number is skipped, and the comparison goes on with the next
            // segment.
            try {
                int localVersionNux = Integer.parseInt(localVersionParts[i]);
                int currentVersionNux = Integer.parseInt(currentVersionParts[i]);
                if (currentVersionNux < localVersionNux) {
                    return true;
                }
                if (currentVersionNux > localVersionNux) {
                    return false;
                }
            } catch (NumberFormatException ignored) {
            }
        }

        return false;
    }

    /**
     * 打开应用市场
     *
     * @return 是否打开成功了
     */
    public static boolean openMarket(Context context) {
        // Any failure to start the activity, such as no app handling market links, is swallowed
        // and reported as false.
        try {
            // The market id is built from the app package name.
            Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
            Intent localIntent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK lets this start from a context that is not an Activity.
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(localIntent);
            return true;
        } catch (Exception e) {
        }
        return false;
    }
}
