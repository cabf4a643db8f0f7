/*
 * Creates a NaviEngineHelper for the map's vendor by loading a vendor-specific proxy class by name
 * and calling its no-argument constructor. Only the two vendor cases shown have a proxy, and every
 * other outcome, including any logged reflection failure, yields null.
 */
package com.didi.common.navigation;

import android.util.Log;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.navigation.engine.NaviEngineHelper;

public class SameRouteFactory {

    public static NaviEngineHelper create(Map map) {

        Class<?> clazz;
        Object obj;
        MapVendor mapVendor = map.getMapVendor();
        try {
            switch (mapVendor) {
                case DIDI:
                    clazz = Class.forName("com.didi.common.navigation.adapter.didiadapter.DidiSameRouteProxy");
                    // Class.newInstance needs an accessible no-argument constructor, and its
                    // failures are caught and logged below.
                    obj = clazz.newInstance();
                    if (obj instanceof NaviEngineHelper) {
                        return (NaviEngineHelper) obj;
                    }
                    break;
                case TENCENT:
                    clazz = Class.forName("com.didi.common.navigation.adapter.tencentadapter.TencentSameRouteProxy");
                    obj = clazz.newInstance();
                    if (obj instanceof NaviEngineHelper) {
                        return (NaviEngineHelper) obj;
                    }
                    break;
                default:
                    return null;

            }
        } catch (Exception e) {
            Log.e("Map", e.toString());
        }
        return null;
    }

}
