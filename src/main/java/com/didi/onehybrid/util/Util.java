package com.didi.onehybrid.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.File;
import java.net.URLDecoder;

/**
 * Helpers of the web container: urls, hosts, sizes and cache folders.
 */
public final class Util {

    private Util() {
    }

    public static boolean isApkDebug(Context context) {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isHttpUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /**
     * The url decoded as UTF-8, or as it was when it is no valid encoding.
     */
    public static String URLDecode(String url) {
        if (url == null) {
            return null;
        }
        try {
            return URLDecoder.decode(url, "UTF-8");
        } catch (Exception e) {
            return url;
        }
    }

    /**
     * True when host is the white host or one of its subdomains: "a.b.com" hits "b.com".
     */
    public static boolean isHostHit(String host, String whiteHost) {
        if (host == null || whiteHost == null || whiteHost.isEmpty()) {
            return false;
        }
        return host.equals(whiteHost) || host.endsWith("." + whiteHost);
    }

    public static int dp2px(Context context, float dp) {
        return DensityUtil.dp2px(context, dp);
    }

    public static File getDiskResourceCacheDir(Context context, String name) {
        return DensityUtil.getCacheDir(context, name);
    }
}
