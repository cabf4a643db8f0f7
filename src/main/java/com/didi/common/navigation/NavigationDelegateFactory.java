/*
 * Builds the navigation delegate for a map's vendor by loading an adapter class by name and
 * calling its public constructor through reflection, so no adapter class is referenced at compile
 * time. create builds the adapter with a (Context, Map) constructor and, if any exception is
 * thrown, tries once more with EmptyNavigation. createWithNoMapView uses a Context-only
 * constructor for most vendors and checks Google Play services for GOOGLE; on failure it only
 * logs. Both return null when the vendor has no case or the built object isn't an
 * INavigationDelegate.
 */
package com.didi.common.navigation;

import android.content.Context;
import android.util.Log;

import com.didi.common.map.Map;
import com.didi.common.map.MapUtils;
import com.didi.common.map.MapVendor;
import com.didi.common.navigation.internal.navi.INavigationDelegate;
import com.didi.common.tools.MapApolloTools;
import com.google.android.gms.common.ConnectionResult;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class NavigationDelegateFactory {

    /**
     * A null aMap throws NullPointerException to the caller, since getMapVendor runs before the
     * try. A null vendor instead throws inside the switch and reaches the EmptyNavigation
     * fallback.
     */
    public static INavigationDelegate create(Context context, Map aMap) {
        MapVendor mapVendor = aMap.getMapVendor();
        try {
            switch (mapVendor) {
                // AMAP, DIDI, DMAP_ONLY and TENCENT all build the same DiDiNavigationNewApi
                // adapter; only GOOGLE chooses between classes.
                case AMAP:
                    Log.e("Map", "passenger_5.2.12_bug_fix_flag");
                    Class aClass = Class.forName("com.didi.common.navigation.adapter.didiadapter.DiDiNavigationNewApi");
                    // getConstructor finds only public constructors, so a missing public (Context,
                    // Map) constructor throws NoSuchMethodException and sends control to the
                    // fallback.
                    Constructor<?> declaredConstructors = aClass.getConstructor(Context.class, Map.class);
                    Object object = declaredConstructors.newInstance(context, aMap);
                    // An object of the wrong type breaks out to return null. That isn't an
                    // exception, so EmptyNavigation is not tried.
                    if (null != object && object instanceof INavigationDelegate) {
                        return (INavigationDelegate) object;
                    }
                    break;
                case DIDI:
                case DMAP_ONLY:
                    Log.e("Map", "passenger_5.2.12_bug_fix_flag");
                    Class<?> aClass1 = Class.forName("com.didi.common.navigation.adapter.didiadapter.DiDiNavigationNewApi");
                    Constructor<?> declaredConstructors1 = aClass1.getConstructor(Context.class, Map.class);
                    Object object1 = declaredConstructors1.newInstance(context, aMap);
                    if (null != object1 && object1 instanceof INavigationDelegate) {
                        return (INavigationDelegate) object1;
                    }
                    break;
                case GOOGLE:
                    boolean oldNavi = MapApolloTools.isHaWaiiShowGoogleTileOpen(context);
                    Class<?> aClass2;
                    if (oldNavi) {
                        aClass2 = Class.forName("com.didi.common.navigation.adapter.didiadapter.DiDiNavigation");
                    } else {
                        aClass2 = Class.forName("com.didi.common.navigation.adapter.googleadapter.GoogleNavigation");
                    }
                    Constructor<?> declaredConstructors2 = aClass2.getConstructor(Context.class, com.didi.common.map.Map.class);
                    Object object2 = declaredConstructors2.newInstance(context, aMap);
                    if (null != object2 && object2 instanceof INavigationDelegate) {
                        return (INavigationDelegate) object2;
                    }
                    break;
                case TENCENT:
                    Log.e("Map", "passenger_5.2.12_bug_fix_flag");
                    Class aClass3 = Class.forName("com.didi.common.navigation.adapter.didiadapter.DiDiNavigationNewApi");
                    Constructor<?> declaredConstructors3 = aClass3.getConstructor(Context.class, Map.class);
                    Object object3 = declaredConstructors3.newInstance(context, aMap);
                    if (null != object3 && object3 instanceof INavigationDelegate) {
                        return (INavigationDelegate) object3;
                    }
                    break;
            }
        } catch (Exception e) {
            // Reached for a missing adapter class, a missing constructor, or an exception from the
            // constructor itself, which arrives wrapped in InvocationTargetException.
            Log.e("Map", "NavigationDelegateFactory.create() exception", e);
            try {
                Log.e("Map", "init empty navigation - 5.2.12added");
                // If building EmptyNavigation also fails, the inner catch logs and the method
                // returns null.
                Class aClass = Class.forName("com.didi.common.navigation.adapter.emptyadapter.EmptyNavigation");
                Constructor<?> declaredConstructors = aClass.getConstructor(Context.class, Map.class);
                Object object = declaredConstructors.newInstance(context, aMap);
                if (null != object && object instanceof INavigationDelegate) {
                    return (INavigationDelegate) object;
                }
            } catch (Exception e2) {
                Log.e("Map", "NavigationDelegateFactory.create() exception2" + e);
            }
        }
        return null;
    }

    /**
     * Calls the class's public (Context, Map) constructor and returns the object only if it
     * implements INavigationDelegate, otherwise null. Reflection exceptions propagate to the
     * caller's catch.
     */
    private static INavigationDelegate getiNavigationDelegate(Context context, Map aMap, Class aClass) throws NoSuchMethodException, InstantiationException, IllegalAccessException, InvocationTargetException {
        Constructor<?> declaredConstructors = aClass.getConstructor(Context.class, Map.class);
        Object object = declaredConstructors.newInstance(context, aMap);
        if (null != object && object instanceof INavigationDelegate) {
            return (INavigationDelegate) object;
        }
        return null;
    }

    /**
     * Does the same check as getiNavigationDelegate, but through a public constructor that takes
     * only a Context, so the map is not passed to the adapter.
     */
    private static INavigationDelegate getiNavigationDelegateWithNoMapViwe(Context context, Class aClass) throws NoSuchMethodException, InstantiationException, IllegalAccessException, InvocationTargetException {
        Constructor<?> declaredConstructors = aClass.getConstructor(Context.class);
        Object object = declaredConstructors.newInstance(context);
        if (null != object && object instanceof INavigationDelegate) {
            return (INavigationDelegate) object;
        }
        return null;
    }
    /**
     * DIDI, DMAP_ONLY and TENCENT get DiDiNavigationNewApi through the Context-only constructor,
     * while GOOGLE still passes the map. AMAP has no case and yields null. aMap must be non-null
     * because its vendor is read before the try.
     */
    public static INavigationDelegate createWithNoMapView(Context context, Map aMap) {
        MapVendor mapVendor = aMap.getMapVendor();
        try {
            switch (mapVendor) {
                case DIDI:
                case DMAP_ONLY:
                case TENCENT:
                    Class aClass1 = Class.forName("com.didi.common.navigation.adapter.didiadapter.DiDiNavigationNewApi");
                    return getiNavigationDelegateWithNoMapViwe(context, aClass1);
                case GOOGLE:
                    boolean oldNavi = MapApolloTools.isHaWaiiShowGoogleTileOpen(context);
                    Class aClass2;
                    if (oldNavi) {
                        aClass2 = Class.forName("com.didi.common.navigation.adapter.didiadapter.DiDiNavigation");
                    } else {
                        //连google play service都没有,让导航走空白的
                        if(MapUtils.isGooglePlayServicesAvailable(context,MapVendor.GOOGLE) != ConnectionResult.SUCCESS){
                            // Any result other than ConnectionResult.SUCCESS, such as
                            // SERVICE_MISSING, selects EmptyNavigation here.
                            aClass2 = Class.forName("com.didi.common.navigation.adapter.emptyadapter.EmptyNavigation");
                        }else {
                            aClass2 = Class.forName("com.didi.common.navigation.adapter.googleadapter.GoogleNavigation");
                        }
                    }
                    return getiNavigationDelegate(context, aMap, aClass2);
            }
        } catch (Exception e) {
            // Unlike create, no EmptyNavigation fallback is tried after an exception; the caller
            // just gets null.
            Log.e("Map", "NavigationDelegateFactory.createWithNoMapView() exception", e);
        }
        return null;
    }

}
