/*
 * Picks the map vendor for the running app by matching its package name against a fixed table,
 * consulting remote Apollo toggles for some packages. When no branch returns, it falls back to the
 * caller's default, or to DIDI when that default is null. The other helpers read toggles for tile
 * display and orientation updates, and isEnabled is a constant switch. All methods are static and
 * keep no state, so results that depend on a toggle can differ between calls.
 */
package com.didi.common.vendor;

import android.content.Context;

import com.didi.common.map.MapVendor;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.Toggle;
import com.didichuxing.security.safecollector.WsgSecInfo;

public class MapVendorResolver {

    /**
     * 处理自动切换地图的逻辑
     *
     * @param defaultVendor 默认的地图
     * @param context       app的context
     * @return 处理后的vendor
     */
    public static MapVendor chooseVendor(MapVendor defaultVendor, Context context) {
        // Initialized so that a missing context still leaves a non-null name for the string
        // comparisons below.
        String packageName = "";

        if (null != context && null != context.getApplicationContext()) {
            packageName = WsgSecInfo.packageName(context.getApplicationContext());
        }

        // For this package the result is GOOGLE only when the default is GOOGLE; every other
        // default, including null and DMAP_ONLY, yields DIDI, so a TENCENT default becomes DIDI.
        if (packageName.equals("com.sdu.didi.psnger")) {
            // 如果是google图的话 直接返回
            if (defaultVendor == MapVendor.GOOGLE) {
                return MapVendor.GOOGLE;
            }

            // dmaponly的同学不可以切换图，强制返回滴滴图
            if (defaultVendor == MapVendor.DMAP_ONLY) {
                return MapVendor.DIDI;
            }

            return MapVendor.DIDI;

        } else if (packageName.equals("com.sdu.didi.gsui")) {
            // Vendor depends on the named toggle from Apollo, so it can change between calls without
            // a code change.
            if (Apollo.getToggle("didimap_android_new_map_type_toggle").allow()) {
                // defaultVendor plays no part here: the toggle alone picks TENCENT or DIDI.
                return MapVendor.TENCENT;
            } else {
                return MapVendor.DIDI;
            }
        } else if ("com.didichuxing.provider".equals(packageName)) {
            // When this toggle is off, the branch returns nothing and control reaches the final
            // default handling, so a GOOGLE default stays GOOGLE.
            if (Apollo.getToggle("sofa_driver_didi_map").allow()) {
                return MapVendor.DIDI;
            }
        } else if ("com.app99.pax".equals(packageName)) {
            // The remaining exact matches return a fixed vendor, whatever defaultVendor is,
            // without reading any toggle.
            return MapVendor.GOOGLE;
        } else if ("com.app99.driver".equals(packageName)) {
            return MapVendor.GOOGLE;
        } else if ("com.sdu.didi.gsui.tw".equals(packageName)) {
            return MapVendor.GOOGLE;
        } else if ("com.didichuxing.map.maprouter.demo".equals(packageName)) {
            return MapVendor.DIDI;
        } else if ("com.sdu.didi.gsui.jp".equals(packageName)) {
            return MapVendor.GOOGLE;
        } else if ("com.sdu.didi.gsui.hk".equals(packageName)) {
            return MapVendor.DIDI;
        } else if ("com.didichuxing.map.maprouter.demo".equals(packageName)) {
            return MapVendor.DIDI;
        } else if ("com.didichuxing.map.maprouter.demo.tw".equals(packageName)) {
            return MapVendor.GOOGLE;
        } else if ("com.didichuxing.map.maprouter.demo.jp".equals(packageName)) {
            return MapVendor.GOOGLE;
        } else if ("com.didichuxing.map.maprouter.demo.hk".equals(packageName)) {
            return MapVendor.DIDI;
        } else if ("com.didiglobal.driver".equals(packageName)) {
            return MapVendor.GOOGLE;
        } else if ("com.didichuxing.map.maprouter.demo.global".equals(packageName)) {
            return MapVendor.GOOGLE;
        } else if ("com.didiglobal.driver.au".equals(packageName)) {
            return MapVendor.GOOGLE;
        } else if ("didiglobal".indexOf(packageName) > 0) {
            return MapVendor.GOOGLE;
        } else if ("com.didi.sharetrack".equals(packageName)) {
            return MapVendor.DIDI;
        }
        // 如果硬编码表里没有配置, 返回defaultVendor, defaultVendor为null时返回滴滴图
        return null == defaultVendor ? MapVendor.DIDI : defaultVendor;
    }

    /**
     * 是否显示Google瓦片
     */
    public static boolean shouldShowGoogleTile(Context context) {
        // A null context short-circuits to false before any toggle is read.
        if (null == context) {
            return false;
        }

        String packageName = "";

        if (null != context && null != context.getApplicationContext()) {
            packageName = WsgSecInfo.packageName(context.getApplicationContext());
        }

        // Only this one package can yield true; for every other package the toggle is not read and
        // the result is false.
        if (packageName.equals("com.sdu.didi.psnger")) {
            Toggle etSwitch = Apollo
                    .getToggle("hawaii_show_google_tile_toggle", true);
            return etSwitch.allow();
        }
        return false;
    }

    /**
     * 旋转角度修改
     */
    public static boolean isMapOrientationUpdate() {
        Toggle switcher = Apollo.getToggle("gray_map_orientation_update");
        // A missing toggle object is treated as off.
        return null != switcher && switcher.allow();
    }

    /**
     * 地图切换功能开关
     */
    public static boolean isEnabled() {
        // Returns true unconditionally, so switching is reported as enabled for every caller.
        return true;
    }
}
