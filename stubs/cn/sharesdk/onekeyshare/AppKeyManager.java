// Replacement for the share SDK's key store (the SDK is not served by a registry): the app key of
// each share platform, read from the app's manifest meta-data under the platform's name
// (e.g. <meta-data android:name="wechat" android:value="..."/>).
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.didi.onekeyshare.entity.SharePlatform;

public final class AppKeyManager {

    private static final AppKeyManager MANAGER = new AppKeyManager();

    private AppKeyManager() {
    }

    public static AppKeyManager getManager() {
        return MANAGER;
    }

    /** The key the app was given for the platform, or null when the manifest names none. */
    public String getKey(Context context, SharePlatform platform) {
        if (context == null || platform == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object value = metaData == null ? null : metaData.get(platform.getName());
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
