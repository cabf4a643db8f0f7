/*
 * Static helpers around one private shared-preferences file. It holds web core state for each ABI,
 * keyed by a name with the ABI number appended, and a flag that turns d6 off after errors.
 * saveWebCore writes a full record for one ABI and clears that flag, while disableD6WithError sets
 * it. The getters return defaults when nothing is stored. Version checks all go through
 * parseVersionStr, which turns a version string into three numbers compared from the first part
 * onward.
 */
package com.weltetor.web.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.weltetor.web.bean.PluginData;

import java.util.regex.Pattern;

public class Utils {
    public static SharedPreferences getSharedPreference(Context context) {
        return context.getSharedPreferences("dimina_web_core", Context.MODE_PRIVATE);
    }

    public static void setSharedPreference(Context context, String key, String data) {
        SharedPreferences.Editor editor = getSharedPreference(context).edit();
        editor.putString(key, data);
        // commit writes synchronously, so the value is stored before the caller goes on, which
        // matters when it is called from the crash handler.
        editor.commit();
    }

    public static String getMaitAppVersion(Context context, int abiType) {
        // The key is "d6_app_version" with the ABI number appended, e.g. "d6_app_version1" for ABI
        // 1; when it is unset the result is "0.0.0", so any valid plugin version counts as newer.
        String appVersion = getSharedPreference(context).getString("d6_app_version" + abiType, "0.0.0");
        return appVersion;
    }

    public static boolean isSupportVersion(Context context, String currentAppVersion, String maxSupportAppVersion) {
        LogUtil.i("最大支持应用版本: " + maxSupportAppVersion + " 当前应用版本版本: " + currentAppVersion);
        int result = compareVersion(context, currentAppVersion, maxSupportAppVersion);
        // True when current is at or below the maximum: "2.3.0" against "2.4.0" gives -1, so
        // supported; "2.5.0" gives 1, so not.
        return result <= 0;
    }

    public static boolean needForceUpdate(Context context, String localVersionStr, String minVersionStr) {
        LogUtil.i("本地内核版本: " + localVersionStr + " 最低支持内核版本: " + minVersionStr);
        int result = compareVersion(context, localVersionStr, minVersionStr);
        // True only when strictly below the minimum: "1.2.3" against "1.2.4" returns true; equal
        // versions return false.
        return result < 0;
    }

    public static String getWebCorePath(Context context, int abiType) {
        String webCorePath = getSharedPreference(context).getString("d6_web_core_path" + abiType, "");
        return webCorePath;
    }

    public static String getWebCoreLibsPath(Context context, int abiType) {
        String webCorePath = getSharedPreference(context).getString("d6_web_core_libs_path" + abiType, "");
        return webCorePath;
    }

    public static boolean isWebCoreReady(Context context, int abiType) {
        boolean result = getSharedPreference(context).getBoolean("d6_web_core_ready" + abiType, false);
        return result;
    }

    // 判断是否存在新版本
    public static boolean isNewVersion(Context context, String maitVersionStr, String newVersionStr) {
        LogUtil.i("本地Mait版本: " + maitVersionStr + " newVersionStr: " + newVersionStr);
        int result = compareVersion(context, maitVersionStr, newVersionStr);
        return result < 0;
    }

    // 判断插件版本是否高于本地保存的版本
    public static boolean isNewVersion(Context context, PluginData pluginData) {
        // Compares with the version stored for the plugin's ABI; an empty or invalid string parses
        // as 0.0.0.
        int[] oldVersion = parseVersionStr(getMaitAppVersion(context, pluginData.getAbiType()));
        int[] newVersion = parseVersionStr(pluginData.getVersion());
        // Parts are checked from the first to the last and the first part that differs decides;
        // equal versions give false.
        for (int i = 0; i < oldVersion.length; i++) {
            if (newVersion[i] > oldVersion[i]) {
                return true;
            }
            if (newVersion[i] < oldVersion[i]) {
                return false;
            }
        }
        return false;
    }

    // 比较两个版本的大小., AVersionStr > BVersionStr return 1 ; AVersionStr == BVersionStr return 0; AVersionStr < BVersionStr return -1
    public static int compareVersion(Context context, String AVersionStr, String BVersionStr) {
        int[] AVersion = parseVersionStr(AVersionStr);
        int[] BVersion = parseVersionStr(BVersionStr);
        // Example: "1.10.0" against "1.9.5" gives [1,10,0] and [1,9,5]; the first parts tie, then
        // 10 > 9 returns 1. Parts are compared as numbers, not as strings.
        for (int i = 0; i < AVersion.length; i++) {
            if (AVersion[i] == BVersion[i]) {
                continue;
            } else if (AVersion[i] < BVersion[i]) {
                return -1;
            } else {
                return 1;
            }
        }
        return 0;
    }

    public static void setWebCoreReady(Context context, int abiType, boolean ready) {
        // apply writes asynchronously, unlike setSharedPreference and disableD6WithError, which
        // use commit.
        getSharedPreference(context).edit().putBoolean("d6_web_core_ready" + abiType, ready).apply();
    }

    public static void saveWebCore(Context context, PluginData data) {
        SharedPreferences.Editor editor = getSharedPreference(context).edit();
        editor.putString("d6_app_version" + data.getAbiType(), data.getVersion());
        editor.putString("d6_web_core_path" + data.getAbiType(), data.getPath());
        editor.putString("d6_web_core_libs_path" + data.getAbiType(), data.getExtraLibPath());
        editor.putString("d6_web_core_id" + data.getAbiType(), data.getPluginId());
        // This key has no ABI suffix, so it holds the ABI of the core saved last.
        editor.putInt("d6_web_core_abi", data.getAbiType());
        editor.putBoolean("d6_web_core_ready" + data.getAbiType(), true);
        // Saving a core clears the flag set by disableD6WithError, so d6 counts as usable again
        // after a successful save.
        editor.putBoolean("d6_web_core_disable_with_error", false);
        editor.apply();
    }

    /**
     * 标记 D6 是否因异常而不可用
     */
    public static void disableD6WithError(Context context, boolean disable) {
        LogUtil.e("disableD6WithError：" + disable);
        // commit, so the flag is stored before the crash handler forwards the exception.
        getSharedPreference(context).edit().putBoolean("d6_web_core_disable_with_error", disable).commit();
    }

    public static boolean isD6Unavailable(Context context) {
        return getSharedPreference(context).getBoolean("d6_web_core_disable_with_error", false);
    }

    private static int[] parseVersionStr(String str) {
        // Null, empty and invalid input all become [0,0,0], so they compare equal to one another
        // and below any valid nonzero version.
        if (str == null || "".equals(str)) {
            return new int[3]; // 如果version为null或空字符串，返回一个长度为3且元素都为0的数组
        }

        // 定义正则表达式
        String regex = "(([0-9]|([1-9]([0-9]*))).){2}([0-9]|([1-9]([0-9]*)))";
        // The pattern accepts three numeric parts without leading zeros, e.g. "1.0.12".
        Pattern pattern = Pattern.compile(regex);

        // 使用正则表达式验证version的格式是否正确
        if (!pattern.matcher(str).matches()) {
            LogUtil.e("version is invalid");
            return new int[3]; // 如果version格式错误，返回一个长度为3且元素都为0的数组
        }

        // 使用split方法将version分割成数组
        String[] version = str.split("\\.");

        // 将数组中的每个元素转换为int类型并存储到int[]数组中
        int[] result = new int[version.length];
        for (int i = 0; i < version.length; i++) {
            result[i] = Integer.parseInt(version[i]);
        }

        return result;
    }

    public static boolean isWifi(Context mContext) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // Only an active Wi-Fi connection counts; no active network, or any other type, returns
        // false.
        return activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
