/*
 * Reads manifest meta-data for the app's own package, and reads the distribution channel through
 * WalleChannelReader. The channel is cached in a static field after the first lookup.
 */
package com.quavinex.blackhorse.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.didi.bike.utils.SystemUtil;
import com.meituan.android.walle.WalleChannelReader;
import com.quavinex.blackhorse.utils.log.LogHelper;

public final class MetaUtils {

    private static final String KEY_CHANNEL = "build_channel";

    private MetaUtils() {
        // no instance
    }

    private static String sChannel = null;

    private static final String TAG = "MetaUtils";

    /**
     * <p>Get Meta-Data from Application, return null if not found</p>
     */
    public static String getMetaDataInApplication(Context context, String key) {
        try {
            PackageManager packageManager = context.getPackageManager();
            String packageName = SystemUtil.getPackageName(context);
            // Without GET_META_DATA, ApplicationInfo.metaData is not filled in, and every key
            // would read as missing.
            ApplicationInfo ai = packageManager.getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA);//获取应用信息
            if (ai == null) {
                return null;
            }
            if (ai.metaData == null) {
                return null;
            }
            if (ai.metaData.get(key) == null) {
                return null;
                }
            // String.valueOf turns non-string meta-data into text, so an integer value 123 comes
            // back as "123".
            return String.valueOf(ai.metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            // A package that cannot be found is logged and treated like a missing key, returning
            // null.
            LogHelper.e(TAG, e.toString());
        }
        return null;
    }

    /**
     * 通过 Walle 获取渠道号
     */
    public static String getChannel(Context context) {
        // The cache is checked without locking, and a null channel is not cached, so the Walle
        // read repeats on every call until it returns a value.
        if (sChannel == null) {
            sChannel = WalleChannelReader.getChannel(context);
        }
        return sChannel;
    }
}
