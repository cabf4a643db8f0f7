/*
 * Keeps web-core install state in a private SharedPreferences file, with most keys suffixed by the
 * ABI number so each ABI has its own version, core path, libraries path, id and ready flag.
 * savePluginData writes a whole record at once and marks it ready, while setWebCoreReady and
 * setDisableWithError change single flags. Version strings are split into numbers and compared
 * part by part, and null, empty or pattern-failing versions count as 0.0.0. It also reports
 * whether the active network is Wi-Fi.
 */
package com.weltetor.web.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.weltetor.web.bean.PluginData;

import java.util.regex.Pattern;

public class WebCoreUtils {
  public static SharedPreferences getPrefs(Context context) {
    return context.getSharedPreferences("dimina_web_core", Context.MODE_PRIVATE);
  }

  public static void saveString(Context context, String key, String value) {
    SharedPreferences.Editor editor = getPrefs(context).edit();
    editor.putString(key, value);
    // commit writes synchronously, so the value is stored before this method returns.
    editor.commit();
  }

  public static String getAppVersion(Context context, int abi) {
    // With nothing saved the version reads as 0.0.0, so hasNewerVersion then treats any valid
    // nonzero version as newer.
    return getPrefs(context).getString("d6_app_version" + abi, "0.0.0");
  }

  public static boolean isAppVersionCompatible(Context context, String minVersion, String maxVersion) {
    D6Log.info("最大支持应用版本: " + maxVersion + " 当前应用版本版本: " + minVersion);
    // True when the first version is not above the second; equal versions pass, e.g. 2.0.0 against
    // 2.0.0 compares to 0.
    return compareVersions(context, minVersion, maxVersion) <= 0;
  }

  public static boolean isCoreVersionTooLow(Context context, String minVersion, String maxVersion) {
    D6Log.info("本地内核版本: " + minVersion + " 最低支持内核版本: " + maxVersion);
    // Strictly lower only: equal versions are not too low, e.g. 1.2.0 against 1.2.0 gives false.
    return compareVersions(context, minVersion, maxVersion) < 0;
  }

  public static String getWebCorePath(Context context, int abi) {
    return getPrefs(context).getString("d6_web_core_path" + abi, "");
  }

  /**
   * The core's APK: the web core path under the name the loader uses.
   */
  public static String getApkPath(Context context, int abi) {
    return getWebCorePath(context, abi);
  }

  /**
   * The core's crashpad handler library in its libraries folder.
   */
  public static String getCrashpadHandlerPath(Context context, int abi) {
    return getWebCoreLibsPath(context, abi) + "/" + PluginConstants.crashpadSoName;
  }

  public static String getWebCoreLibsPath(Context context, int abi) {
    return getPrefs(context).getString("d6_web_core_libs_path" + abi, "");
  }

  public static boolean isWebCoreReady(Context context, int abi) {
    return getPrefs(context).getBoolean("d6_web_core_ready" + abi, false);
  }

  public static boolean hasNewerVersion(Context context, PluginData data) {
    int[] currentVersion = parseVersion(getAppVersion(context, data.getAbi()));
    int[] newVersion = parseVersion(data.getAppVersion());

    // Compares from the most significant part; the first difference decides, and equal versions
    // give false.
    for (int i = 0; i < currentVersion.length; i++) {
      if (newVersion[i] > currentVersion[i]) {
        return true;
      }
      if (newVersion[i] < currentVersion[i]) {
        return false;
      }
    }

    return false;
  }

  public static int compareVersions(Context context, String version1, String version2) {
    int[] v1 = parseVersion(version1);
    int[] v2 = parseVersion(version2);

    // Parts compare as numbers, not text: 1.10.2 against 1.9.5 ties at 1, then 10 > 9 returns 1.
    for (int i = 0; i < v1.length; i++) {
      if (v1[i] == v2[i]) {
        continue;
      } else if (v1[i] < v2[i]) {
        return -1;
      }
      return 1;
    }
    return 0;
  }

  public static void setWebCoreReady(Context context, int abi, boolean ready) {
    getPrefs(context).edit().putBoolean("d6_web_core_ready" + abi, ready).apply();
  }

  public static void savePluginData(Context context, PluginData pluginData) {
    final SharedPreferences.Editor editor = getPrefs(context).edit();
    editor.putString("d6_app_version" + pluginData.getAbi(), pluginData.getAppVersion());
    editor.putString("d6_web_core_path" + pluginData.getAbi(), pluginData.getWebCorePath());
    editor.putString("d6_web_core_libs_path" + pluginData.getAbi(), pluginData.getWebCoreLibsPath());
    editor.putString("d6_web_core_id" + pluginData.getAbi(), pluginData.getWebCoreId());
    // Stored without the ABI suffix, so this key holds the ABI of the most recent save.
    editor.putInt("d6_web_core_abi", pluginData.getAbi());
    editor.putBoolean("d6_web_core_ready" + pluginData.getAbi(), true);
    // A successful save clears the global flag that setDisableWithError sets.
    editor.putBoolean("d6_web_core_disable_with_error", false);
    editor.apply();
  }

  public static void setDisableWithError(Context context, boolean disable) {
    D6Log.error("disableD6WithError：" + disable);
    // commit is synchronous here, unlike the apply used for the ready flag.
    getPrefs(context).edit().putBoolean("d6_web_core_disable_with_error", disable).commit();
  }

  public static boolean isDisableWithError(Context context) {
    return getPrefs(context).getBoolean("d6_web_core_disable_with_error", false);
  }

  private static int[] parseVersion(String version) {
    if (version == null || "".equals(version)) {
      // Null or empty input becomes a zero array, comparing as 0.0.0.
      return new int[3];
    }

    final String pattern = "(([0-9]|([1-9]([0-9]*))).){2}([0-9]|([1-9]([0-9]*)))";

    if (!Pattern.compile(pattern).matcher(version).matches()) {
      D6Log.error("version is invalid");
      return new int[3];
    }

    String[] parts = version.split("\\.");
    int[] result = new int[parts.length];
    for (int i = 0; i < parts.length; i++) {
      // Each part is parsed as a decimal int, e.g. "3.14.0" becomes {3, 14, 0}.
      result[i] = Integer.parseInt(parts[i]);
    }
    return result;
  }

  public static boolean isWifiConnected(Context ctx) {
    ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
    // False when there is no active network or it is not Wi-Fi.
    return activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
  }
}
