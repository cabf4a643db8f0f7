/*
 * Three overloads of create build, for a map's vendor, a passenger delegate (context, map, phone
 * number), a driver delegate (context, map) or an ISameRouteProxyDelegate (map only). Each
 * overload loads its adapter class by name through reflection, constructs it, and returns it only
 * if it implements the expected interface. A vendor with no case, an object of the wrong type, or
 * any exception gives null. Exceptions are logged as their toString and no fallback adapter is
 * tried. Each overload reads aMap.getMapVendor() before its try, so a null map throws
 * NullPointerException to the caller.
 */
package com.didi.common.navigation;

import android.content.Context;
import android.util.Log;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.navigation.internal.navi.ISameRouteProxyDelegate;
import com.didi.common.navigation.internal.sctx.ISctxDriverDelegate;
import com.didi.common.navigation.internal.sctx.ISctxPassengerDelegate;
import com.didi.common.tools.MapApolloTools;

import java.lang.reflect.Constructor;

public class SctxDelegateFactory {
    /**
     * AMAP, DIDI and TENCENT share DiDiSctxPassenger; DMAP_ONLY has no case and gives null. The
     * phone number goes unchecked to the adapter's public (Context, Map, String) constructor, so a
     * null number reaches it as is.
     */
    public static ISctxPassengerDelegate create(Context context, Map aMap, String passengerPhoneNumber) {
        MapVendor mapVendor = aMap.getMapVendor();
        try {
            switch (mapVendor) {
                case AMAP:
                case DIDI:
                case TENCENT:{
                    Class<?> aClass = Class.forName("com.didi.common.navigation.adapter.didiadapter.DiDiSctxPassenger");
                    Constructor<?> declaredConstructors = aClass.getConstructor(Context.class, Map.class, String.class);
                    Object object = declaredConstructors.newInstance(context, aMap, passengerPhoneNumber);
                    if (null != object && object instanceof ISctxPassengerDelegate) {
                        return (ISctxPassengerDelegate) object;
                    }
                    break;
                }
                case GOOGLE:{
                    // When isHaWaiiShowGoogleTileOpen returns true, GOOGLE reuses the
                    // DiDiSctxPassenger adapter the other vendors get; otherwise it loads
                    // GoogleSctxPassenger.
                    boolean oldNavi = MapApolloTools.isHaWaiiShowGoogleTileOpen(context);
                    String didiAdapterPathname = "com.didi.common.navigation.adapter.didiadapter.DiDiSctxPassenger";
                    String googleAdapterPathname = "com.didi.common.navigation.adapter.googleadapter.GoogleSctxPassenger";
                    String adapterClass = oldNavi ? didiAdapterPathname : googleAdapterPathname;
                    Class<?> aClass1 = Class.forName(adapterClass);
                    Constructor<?> declaredConstructors1 = aClass1.getConstructor(Context.class, Map.class, String.class);
                    Object object1 = declaredConstructors1.newInstance(context, aMap, passengerPhoneNumber);
                    if (null != object1 && object1 instanceof ISctxPassengerDelegate) {
                        return (ISctxPassengerDelegate) object1;
                    }
                    break;
                }
            }
        } catch (Exception e) {
            // Only e.toString() is logged, so the stack trace of a failed lookup or constructor is
            // not recorded.
            Log.e("Map", e.toString());
        }
        return null;
    }

    /**
     * DIDI, TENCENT and GOOGLE each have their own driver adapter, and each adapter needs a public
     * (Context, Map) constructor. AMAP and DMAP_ONLY have no case and give null.
     */
    public static ISctxDriverDelegate create(Context context, Map aMap) {

        MapVendor mapVendor = aMap.getMapVendor();
        try {
            switch (mapVendor) {
                case DIDI:
                    Class<?> aClass2 = Class.forName("com.didi.common.navigation.adapter.didiadapter.DiDiSctxDriver");
                    Constructor<?> declaredConstructors2 = aClass2.getConstructor(Context.class, Map.class);
                    Object object2 = declaredConstructors2.newInstance(context, aMap);
                    if (null != object2 && object2 instanceof ISctxDriverDelegate) {
                        return (ISctxDriverDelegate) object2;
                    }
                    break;
                case TENCENT:
                    Class<?> aClass3 = Class.forName("com.didi.common.navigation.adapter.tencentadapter.TencentSctxDriver");
                    Constructor<?> declaredConstructors3 = aClass3.getConstructor(Context.class, Map.class);
                    Object object3 = declaredConstructors3.newInstance(context, aMap);
                    if (null != object3 && object3 instanceof ISctxDriverDelegate) {
                        return (ISctxDriverDelegate) object3;
                    }
                    break;
                case GOOGLE:
                    Class<?> aClass4 = Class.forName("com.didi.common.navigation.adapter.googleadapter.GoogleSctxDriver");
                    Constructor<?> declaredConstructors4 = aClass4.getConstructor(Context.class, Map.class);
                    Object object4 = declaredConstructors4.newInstance(context, aMap);
                    if (null != object4 && object4 instanceof ISctxDriverDelegate) {
                        return (ISctxDriverDelegate) object4;
                    }
                    break;
            }
        } catch (Exception e) {
            Log.e("Map", e.toString());
        }
        return null;
    }

    /**
     * The map is used only to read its vendor and is not passed to the proxy. Only DIDI and
     * TENCENT have proxies, so GOOGLE, AMAP and DMAP_ONLY give null.
     */
    public static ISameRouteProxyDelegate create(Map aMap) {
        MapVendor mapVendor = aMap.getMapVendor();
        try {
            switch (mapVendor) {
                case DIDI:
                    Class<?> aClass = Class.forName("com.didi.common.navigation.adapter.didiadapter.DidiSameRouteProxy");
                    // Class.newInstance needs an accessible no-argument constructor and rethrows
                    // any checked exception from that constructor unwrapped. The catch below still
                    // takes it because it catches Exception.
                    Object object = aClass.newInstance();
                    if (null != object && object instanceof ISameRouteProxyDelegate) {
                        return (ISameRouteProxyDelegate) object;
                    }
                    break;
                case TENCENT:
                    Class<?> aClass2 = Class.forName("com.didi.common.navigation.adapter.tencentadapter.TencentSameRouteProxy");
                    Object object2 = aClass2.newInstance();
                    if (null != object2 && object2 instanceof ISameRouteProxyDelegate) {
                        return (ISameRouteProxyDelegate) object2;
                    }
                    break;
            }
        } catch (Exception e) {
            Log.e("Map", e.toString());
        }
        return null;
    }
}
