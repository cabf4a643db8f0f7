/*
 * Static accessors that forward to WsgSecInfo for package, app version and device details. Only
 * the package name is cached; every other getter queries WsgSecInfo on each call.
 */
package com.didichuxing.afanty.common.collector;

import android.text.TextUtils;

import com.didichuxing.security.safecollector.WsgSecInfo;

/**
 * 获取包、版本信息类（包名， 应用版本等）
 */

public class PackageCollector {
    private static String pName = null;

    /**
     * 获取包名称
     *
     * @return 包名
     */
    public static String getPkgName() {
        // The cached name is fetched again while it is null or empty, so an empty result is
        // retried on the next call.
        if (TextUtils.isEmpty(pName)) {
            pName = WsgSecInfo.packageName();
        }
        return pName;
    }

    /**
     * 获取app版本名
     *
     * @return 版本名
     */
    public static String getVN() {
        return WsgSecInfo.appVersionName();
    }

    /**
     * 获取app版本
     *
     * @return 版本号
     */
    public static int getVC() {
        return WsgSecInfo.appVersionCode();
    }

    /**
     * 获取手机版本信息
     *
     * @return 手机版本
     */
    public static String getOSVersion() {
        return WsgSecInfo.osVersion();
    }

    /**
     * 获取手机型号
     * @return 手机型号
     */
    public static String getModel() {
        return WsgSecInfo.model();
    }

    /**
     * 获取手机品牌
     * @return 品牌名称
     */
    public static String getBrand() {
        return WsgSecInfo.brand();
    }
}
