/*
 * Picks the map vendor and some map feature switches for the running app from two inputs: the host
 * package name, read through WsgSecInfo from the application context, and remote Apollo toggles.
 * getMapTypeFromToggle matches the package against the known app constants. Each match returns a
 * fixed vendor or one chosen by a toggle. Otherwise it keeps the caller's current vendor, falling
 * back to DIDI. The other static methods each read a single Apollo toggle to decide a navigation
 * or display feature. No state is kept, so every call queries Apollo again.
 */
package com.didi.common.tools;

import android.content.Context;

import com.didi.common.map.MapVendor;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.security.safecollector.WsgSecInfo;

/**
 * Apollo工具类
 */
public class MapApolloTools {

    /**
     * 司机端包名
     */
    private static final String PACKAGE_NAME_DRIVER = "com.sdu.didi.gsui";

    /**
     * 国内版乘客端包名
     */
    private static final String PACKAGE_NAME_PASSENGER = "com.sdu.didi.psnger";

    /**
     * 台湾版司机端包名
     */
    private static final String PACKAGE_NAME_DRIVER_TAIWAN = "com.sdu.didi.gsui.tw";

    /**
     * 日本版司机端包名
     */
    private static final String PACKAGE_NAME_DRIVER_JP = "com.sdu.didi.gsui.jp";

    /**
     * 香港版司机端包名
     */
    private static final String PACKAGE_NAME_DRIVER_HK = "com.sdu.didi.gsui.hk";

    /**
     * 表驱动模拟demo应用包名
     */
    private static final String PACKAGE_NAME_DEMO = "com.didichuxing.map.maprouter.demo";

    private static final String MAPTYPE_DIDI = "didi";
    private static final String MAPTYPE_TENCENT = "tencent";

    /**
     * 巴西国内版乘客端包名
     */
    private static final String BRAZIL_PACKAGE_NAME_PASSENGER = "com.app99.pax";

    /**
     * 巴西国内版司机端包名
     */
    private static final String BRAZIL_PACKAGE_NAME_DRIVER = "com.app99.driver";

    /**
     * sofa司机端包名:提供者包名
     */
    private static final String PACKAGE_NAME_SOFA_DRIVER = "com.didichuxing.provider";

    /**
     * llama国际版demo包名
     */
    private static final String PACKAGE_NAME_DEMO_GLOBAL = "com.didichuxing.map.maprouter.demo.global";

    /**
     * 台湾版demo包名
     */
    private static final String PACKAGE_NAME_DEMO_TAIWAN = "com.didichuxing.map.maprouter.demo.tw";

    /**
     * 日本版demo包名
     */
    private static final String PACKAGE_NAME_DEMO_JP = "com.didichuxing.map.maprouter.demo.jp";

    /**
     * 香港版demo包名
     */
    private static final String PACKAGE_NAME_DEMO_HK = "com.didichuxing.map.maprouter.demo.hk";

    /**
     * llama国际_司机端包名
     */
    private static final String PACKAGE_NAME_DRIVER_GLOBAL = "com.didiglobal.driver";

    /**
     * llama国际_澳洲版_司机端包名
     */
    private static final String PACKAGE_NAME_DRIVER_AU = "com.didiglobal.driver.au";

    /**
     * llama国际的匹配字符串（出现在包名中，即认为是llama国际包）
     */
    private static final String PACKAGE_NAME_DRIVER_GLOBAL_KEY = "didiglobal";

    /**
     * 位置共享包名，默认使用滴滴地图
     */
    private static final String PACKAGE_NAME_SHARETRACK = "com.didi.sharetrack";

    /**
     * apollo中的开关KEY
     */
    private static final String APOLLO_FEATURE_NAME = "didimap_android_map_type_toggle";
    /**
     * Toggle read by the domestic driver branch of getMapTypeFromToggle; the older
     * APOLLO_FEATURE_NAME above is read only by isApolloToggleOpen.
     */
    private static final String APOLLO_NEW_FEATURE_NAME = "didimap_android_new_map_type_toggle";
    private static final String APOLLO_SUB_KEY_MAPTYPE = "map_type";
    /**
     * Toggle for the sofa driver package; when it is not allowed that package gets no fixed vendor
     * and falls through to the caller's vendor.
     */
    private static final String APOLLO_SOFA_DRIVER_NAME = "sofa_driver_didi_map";

    private static final String APOLLO_HWI_PASSENGER_MAP_TYPE_TOGGLE_NAME = "didimap_android_passenger_maptype_toggle";
    private static final String APOLLO_HWI_PASSENGER_NEW_MAP_TYPE_TOGGLE_NAME = "didimap_android_psger_new_maptype_toggle";

    private static final String APPLLO_HWI_NAVI_FEATURE_NAME = "didimap_android_hwi_navi_feature_toggle";

    private static final String APPLLO_HWI_NAVI_BROADCAST_TOGGLE_NAME = "didimap_android_hwi_navi_bobao_toggle";

    /**
     * Experiment parameter that getNaviFeature reads once the navi feature toggle is allowed.
     */
    private static final String APPLLO_HWI_NAVI_SUB_KEY = "NAVI_FEATURE";

    private static final String APOLLO_GRAY_MAP_ORIENTATION_UPDATE = "gray_map_orientation_update";

    // 夏威夷谷歌切片开关
    private static final String HAWAII_SHOW_GOOGLE_TILE_TOGGLE = "hawaii_show_google_tile_toggle";


    /**
     * 获取当前环境下应该使用的地图类型
     * @param curMapType 动态获取的当前地图类型
     * @return 地图类型
     */
    public static MapVendor getMapTypeFromToggle(MapVendor curMapType, Context context) {
        // Stays empty when there is no context or application context. Then no package branch
        // below matches and the result comes from the curMapType fallback at the end.
        String packageName = "";
        if (context != null && context.getApplicationContext() != null) {
            packageName = WsgSecInfo.packageName(context.getApplicationContext());
        }

        // Domestic passenger app keeps only GOOGLE as passed; DMAP_ONLY and every other value,
        // including null, end up as DIDI.
        if (packageName.equals(PACKAGE_NAME_PASSENGER)) {//乘客端
                if (curMapType == MapVendor.GOOGLE) {
                    return MapVendor.GOOGLE;
                } else if (curMapType == MapVendor.DMAP_ONLY) {
                    return MapVendor.DIDI;
                }


            return MapVendor.DIDI;
        } else if (packageName.equals(PACKAGE_NAME_DRIVER)) {//司机端
            // Domestic driver app ignores curMapType entirely: an allowed toggle gives TENCENT,
            // otherwise DIDI.
            IToggle toggle = Apollo.getToggle(APOLLO_NEW_FEATURE_NAME);
            if (toggle.allow()) {
                return MapVendor.TENCENT;
            } else {
                return MapVendor.DIDI;
            }
        } else if (PACKAGE_NAME_SOFA_DRIVER.equals(packageName)) {//sofa_driver端
            // Only an allowed toggle returns here. Otherwise the method leaves the chain and
            // reaches the fallback below, returning curMapType, or DIDI when that is null.
            IToggle passengerToggle = Apollo.getToggle(APOLLO_SOFA_DRIVER_NAME);
            if (passengerToggle.allow()) {
                return MapVendor.DIDI;
            }
        } else if (BRAZIL_PACKAGE_NAME_PASSENGER.equals(packageName)) {//巴西乘客端
            return MapVendor.GOOGLE;
        } else if (BRAZIL_PACKAGE_NAME_DRIVER.equals(packageName)) {//巴西司机端
            return MapVendor.GOOGLE;
        } else if (PACKAGE_NAME_DRIVER_TAIWAN.equals(packageName)) {//台湾司机端
            return MapVendor.GOOGLE;
        } else if (PACKAGE_NAME_DEMO.equals(packageName)) {//表驱动
            return MapVendor.DIDI;
        } else if (PACKAGE_NAME_DRIVER_JP.equals(packageName)) {//日本司机
            return MapVendor.GOOGLE;
        } else if (PACKAGE_NAME_DRIVER_HK.equals(packageName)) {//香港司机端
            return MapVendor.DIDI;
        } else if (PACKAGE_NAME_DEMO.equals(packageName)) {//表驱动
            return MapVendor.DIDI;
        } else if (PACKAGE_NAME_DEMO_TAIWAN.equals(packageName)) {//台湾demo
            return MapVendor.GOOGLE;
        } else if (PACKAGE_NAME_DEMO_JP.equals(packageName)) {//日本demo
            return MapVendor.GOOGLE;
        } else if (PACKAGE_NAME_DEMO_HK.equals(packageName)) {//香港demo
            return MapVendor.DIDI;
        } else if (PACKAGE_NAME_DRIVER_GLOBAL.equals(packageName)) {//llama国际_司机
            return MapVendor.GOOGLE;
        } else if (PACKAGE_NAME_DEMO_GLOBAL.equals(packageName)) {//llama国际_demo
            return MapVendor.GOOGLE;
        } else if (PACKAGE_NAME_DRIVER_AU.equals(packageName)) {//llama国际_澳洲司机
            return MapVendor.GOOGLE;
        } else if (packageName.indexOf(PACKAGE_NAME_DRIVER_GLOBAL_KEY) > 0) {//llama国际的司机端版本
            return MapVendor.GOOGLE;
        } else if (PACKAGE_NAME_SHARETRACK.equals(packageName)) {//位置共享
            return MapVendor.DIDI;
        }

        // Fallback for unlisted packages and for the sofa driver with its toggle off: keep the
        // caller's vendor, using DIDI when none was given.
        if (curMapType == null) {
            return MapVendor.DIDI;
        }
        return curMapType;
    }

    /**
     * Reports the older map type toggle as is; getMapTypeFromToggle never consults it.
     */
    public static boolean isApolloToggleOpen() {
        IToggle toggle = Apollo.getToggle(APOLLO_FEATURE_NAME);
        boolean allowAccess = toggle.allow();
        return allowAccess;
    }

    /**
     * Yields the NAVI_FEATURE experiment parameter only when the toggle is allowed. An empty
     * string is returned both as that parameter's default and when the toggle is off, so callers
     * cannot tell those two cases apart.
     */
    public static String getNaviFeature() {
        IToggle toggle = Apollo.getToggle(APPLLO_HWI_NAVI_FEATURE_NAME);
        if (toggle.allow()) {
            return toggle.getExperiment().getParam(APPLLO_HWI_NAVI_SUB_KEY, "");
        }
        return "";
    }

    public static boolean getNaviBroadCastFeature() {
        return true;
    }


    /**
     * True only when the context is non-null, the host is the domestic passenger app and the
     * Google tile toggle is allowed; every other package returns false without reading Apollo.
     */
    public static boolean isHaWaiiShowGoogleTileOpen(Context context) {
        if(context == null) {
            return false;
        }

        String packageName = "";
        if (context != null && context.getApplicationContext() != null) {
            packageName = WsgSecInfo.packageName(context.getApplicationContext());
        }


        if (packageName.equals(PACKAGE_NAME_PASSENGER)) {//乘客端
            IToggle passengerToggle = Apollo.getToggle(HAWAII_SHOW_GOOGLE_TILE_TOGGLE, true);
            return passengerToggle.allow();

        }
        return false;
    }

    /**
     * A null toggle is checked before allow() is called, so a missing toggle reads as off instead
     * of throwing.
     */
    public static boolean isOrientationUpdate(){
        IToggle toggle = Apollo.getToggle(APOLLO_GRAY_MAP_ORIENTATION_UPDATE);
        if (null != toggle && toggle.allow()){
            return true;
        }
        return false;
    }
}
