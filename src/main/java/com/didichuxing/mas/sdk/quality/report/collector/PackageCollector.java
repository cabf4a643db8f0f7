/*
 * Collects package-level facts for quality reports: package name, app name, version name and code,
 * the Google Play services version text, and a process's OOM adjustment value. Package name, app
 * name and the Play services text are fetched once and kept in static fields, while version name
 * and code are looked up on every call. init must run before getGooglePlayVersionInfo, because the
 * Play services lookup goes through the stored Context.
 */
package com.didichuxing.mas.sdk.quality.report.collector;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.didichuxing.mas.sdk.quality.report.MASMapConfig;
import com.didichuxing.mas.sdk.quality.report.utils.CommonUtil;
import com.didichuxing.mas.sdk.quality.report.utils.OLog;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;

/**
 * 包相关信息收集
 */
public class PackageCollector {

    /**
     * 上下文
     */
    private static Context mContext;

    /**
     * 包相关信息
     */
    private static String packageName;

    /**
     * Holds the three-line text built by getGooglePlayServiceInfo; that text is never empty, so it
     * is built on the first call and reused afterwards.
     */
    private static String googlePlayVersionInfo;

    /**
     * 包相关信息
     */
    private static String mAppName;

    /**
     * 初始化
     */
    public static void init(Context context) {
        // If this has not run when getGooglePlayVersionInfo is first called, the null Context
        // throws inside the catch-all, and the fallback text with versionCode -1 is cached for
        // good.
        mContext = context;
    }

    /**
     * 获取包名
     */
    public static String getPackageName() {
        // Null or empty counts as not yet fetched, so an empty result from WsgSecInfo is queried
        // again on every call.
        if (TextUtils.isEmpty(packageName)) {
            packageName = WsgSecInfo.packageName();
        }
        return packageName;
    }

    public static String getGooglePlayVersionInfo() {
        if (TextUtils.isEmpty(googlePlayVersionInfo)) {
            googlePlayVersionInfo = getGooglePlayServiceInfo();
        }
        return googlePlayVersionInfo;
    }

    /**
     * 获取app名
     */
    public static String getAppName() {
        if (TextUtils.isEmpty(mAppName)) {
            mAppName = WsgSecInfo.appName();
        }
        return mAppName;
    }

    /**
     * 获取app版本号
     */
    public static String getVN() {
        // A non-null MASMapConfig.config takes priority over WsgSecInfo; nothing is cached, so
        // setting the config later changes the result.
        if (MASMapConfig.config != null) {
            return MASMapConfig.config.getAppVersionName();
        } else {
            return WsgSecInfo.appVersionName();
        }
    }

    /**
     * 获取app版本码
     */
    public static int getVC() {
        if (MASMapConfig.config != null) {
            return MASMapConfig.config.getAppVersionCode();
        } else {
            return WsgSecInfo.appVersionCode();
        }
    }

    public static synchronized String getOomAdj(String pid) {
        // Rejects the pid before it is spliced into the /proc path, so only values
        // CommonUtil.isNumeric accepts build a file name.
        if (!CommonUtil.isNumeric(pid)) {
            return "";
        }
        String result = "";

        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader("/proc/" + pid + "/oom_adj"));
            // Only the first line of the file is used.
            String line = br.readLine();
            result = line;
        } catch (Throwable e) {
            OLog.w("getOomAdj fail.");
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // A null line from an empty file, or non-numeric text, gives "" instead of raw content.
        return CommonUtil.isNumeric(result) ? result : "";
    }

    private static String getGooglePlayServiceInfo() {
        StringBuilder versionInfo = new StringBuilder();
        try {
            PackageInfo info = mContext.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            versionInfo.append("versionCode: ").append(info.versionCode).append("\n");
            versionInfo.append("versionName: ").append(info.versionName).append("\n");
            versionInfo.append("client_version: ").append(getGooglePlayClientVersion()).append("\n");
        } catch (Throwable e) {
            // A missing package or null Context still yields three lines, with versionCode -1 and
            // a single space as versionName.
            versionInfo.append("versionCode: ").append("-1").append("\n");
            versionInfo.append("versionName: ").append(" ").append("\n");
            versionInfo.append("client_version: ").append(getGooglePlayClientVersion()).append("\n");
        }
        return versionInfo.toString();
    }

    private static Object getGooglePlayClientVersion() {
        Object value;
        Class cls = null;
        Field version_code = null;
        try {
            cls = Class.forName("com.google.android.gms.common.GoogleApiAvailability");
            version_code = cls.getField("GOOGLE_PLAY_SERVICES_VERSION_CODE");
            // The field is static, so the object passed to get is ignored; the boxed constant is
            // returned as is.
            value = version_code.get(cls);
        } catch (Exception e) {
            // Any reflection failure, such as the class not being on the classpath, gives the
            // string "-1", which is why the return type is Object.
            value = "-1";
        }
        return value;
    }
}
