/*
 * Tells from the manifest meta-data whether the app was built with split APKs. isSplitsEnabled
 * asks readMetaData for the application's meta-data Bundle and treats a non-zero int under
 * com.android.vending.splits as enabled. A missing package or missing meta-data yields null and
 * therefore false.
 */
package com.quavinex.blackhorse.dynamic;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

public final class AppBundleCompat {
    private AppBundleCompat() {}

    public static boolean isSplitsEnabled(Context context) {
        final Bundle appMetaData = readMetaData(context);
        if (appMetaData == null) {
            Log.e("AppBundleCompat", "No metadata found in Context.");
            return false;
        }
        // Bundle.getInt returns 0 when the key is absent or holds another type, so a missing entry
        // counts as disabled.
        return appMetaData.getInt("com.android.vending.splits") != 0;
    }

    @Nullable
    private static Bundle readMetaData(Context context) {
        try {
            final ApplicationInfo appInfo = context
                    .getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            if (appInfo.metaData != null) {
                return appInfo.metaData;
            }

            Log.i("AppBundleCompat", "App has no applicationInfo or metaData");
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("AppBundleCompat", "App is not found in PackageManager");
        }
        return null;
    }
}
