/*
 * Builds a NaviEngine for the map's vendor by loading an adapter class by name through reflection
 * and calling its (Context, Map) constructor. The first four vendor cases all load the same
 * adapter, while GOOGLE picks between two adapters according to
 * MapVendorResolver.shouldShowGoogleTile. Any exception along the way falls back to building the
 * empty adapter, and null is returned when nothing could be built.
 */
package com.didi.common.navigation;

import android.content.Context;
import android.util.Log;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.navigation.engine.NaviEngine;
import com.didi.common.vendor.MapVendorResolver;

public class NavigationFactory {

    public static NaviEngine create(Context context, Map map) {

        // A null map throws here, outside the try, so the exception reaches the caller instead of
        // the fallback.
        MapVendor type = map.getMapVendor();

        try {
            NaviEngine navigator = null;
            Class<?> target;
            // A null vendor makes this switch throw NullPointerException inside the try, which
            // leads to the empty-adapter fallback.
            switch (type) {
                case TENCENT:
                case AMAP:
                case DIDI:
                case DMAP_ONLY:
                    Log.e("Map", "passenger_5.2.12_bug_fix_flag");
                    target = Class.forName("com.didi.common.navigation.adapter.didiadapter.DiDiNavigationNewApi");
                    // getConstructor finds only public constructors, so each adapter needs a
                    // public (Context, Map) constructor.
                    Object init = target.getConstructor(new Class<?>[]{Context.class, Map.class})
                            .newInstance(context, map);
                    // An instance that does not implement NaviEngine breaks out of the switch and
                    // yields null without trying the fallback.
                    if (init instanceof NaviEngine) {
                        navigator = (NaviEngine) init;
                        return navigator;
                    }
                    break;
                case GOOGLE:
                    if (MapVendorResolver.shouldShowGoogleTile(context)) {
                        target = Class.forName("com.didi.common.navigation.adapter.didiadapter.DiDiNavigation");
                    } else {
                        target = Class.forName("com.didi.common.navigation.adapter.googleadapter.GoogleNavigation");
                    }
                    Object obj = target.getConstructor(new Class<?>[]{Context.class, Map.class})
                            .newInstance(context, map);
                    if (obj instanceof NaviEngine) {
                        navigator = (NaviEngine) obj;
                        return navigator;
                    }
                    break;
                // Vendors without a case also return null, since the empty adapter is used only
                // after an exception.
                default:
                    break;
            }
        } catch (Exception e) {
            Log.e("Map", "NavigationDelegateFactory.create() exception", e);
            Class<?> target;
            try {
                Log.e("Map", "init empty navigation - 5.2.12added");
                target = Class.forName("com.didi.common.navigation.adapter.emptyadapter.EmptyNavigation");
                Object obj = target.getConstructor(new Class<?>[]{Context.class, Map.class})
                        .newInstance(context, map);
                if (obj instanceof NaviEngine) {
                    return (NaviEngine) obj;
                }
            } catch (Exception ex) {
                Log.e("Map", "NavigationDelegateFactory.create() exception2" + e);
            }
        }
        return null;
    }

}
