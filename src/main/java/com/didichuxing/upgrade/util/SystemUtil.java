package com.didichuxing.upgrade.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import java.net.InetAddress;

/**
 * The app and device facts the upgrade SDK sends and checks; they hand on to the SDK's
 * {@link com.didi.sdk.util.SystemUtil} (init must run first, with a context of the app), plus the
 * package, the CPU ABI, the screen size and the download host's address.
 */
public final class SystemUtil {

    private SystemUtil() {
    }

    public static void init(Context context) {
        com.didi.sdk.util.SystemUtil.init(context);
    }

    public static String getVersionName() {
        return com.didi.sdk.util.SystemUtil.getVersionName();
    }

    public static int getVersionCode() {
        return com.didi.sdk.util.SystemUtil.getVersionCode();
    }

    public static String getPackageName() {
        Context context = com.didi.sdk.util.SystemUtil.getContext();
        return context == null ? "" : context.getPackageName();
    }

    public static String getModel() {
        return com.didi.sdk.util.SystemUtil.getModel();
    }

    public static String getBrand() {
        return com.didi.sdk.util.SystemUtil.getBrand();
    }

    public static String getOSVersion() {
        return com.didi.sdk.util.SystemUtil.getOSVersion();
    }

    public static String getCPUSerialno() {
        return com.didi.sdk.util.SystemUtil.getCPUSerialno();
    }

    public static String getCPUAbi() {
        return Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    public static int getScreenWidth() {
        return com.didi.sdk.util.SystemUtil.getScreenWidth();
    }

    /** The screen size in pixels as "width*height". */
    public static String getScreenInfo() {
        return getScreenWidth() + "*" + com.didi.sdk.util.SystemUtil.getScreenHeight();
    }

    /** The address the download url's host resolves to ("" when it can't be resolved). */
    public static String getDownloadIp(String url) {
        try {
            String host = url == null ? null : Uri.parse(url).getHost();
            if (host == null) {
                return "";
            }
            return InetAddress.getByName(host).getHostAddress();
        } catch (Exception e) {
            return "";
        }
    }
}
