/*
 * Answers the container's device queries from Android's system services, giving empty text where a
 * value cannot be read.
 */
package com.didi.dimina.container.service;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.BatteryManager;

/**
 * {@link WsgService} read from Android itself.
 */
public class DefaultWsgService implements WsgService {

    @Override
    public String getBatteryLevel(Context context) {
        BatteryManager manager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        // Without the battery service, the level is reported as empty text rather than a number.
        if (manager == null) {
            return "";
        }
        return String.valueOf(manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY));
    }

    @Override
    public String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    @Override
    public boolean isBackground(Context context) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        // Importance numbers grow as a process becomes less visible. Anything above
        // IMPORTANCE_FOREGROUND (100), such as visible (200), counts as background.
        return info.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }
}
