/*
 * Keeps a static registry of navigation factories keyed by an integer version, and hands out
 * passenger and driver controllers, navigation wrappers and simulators from the chosen factory.
 * Each lookup first loads two implementation classes by name. Class.forName initializes them, so
 * their static initializers run before the map is read. Every public getter returns null when no
 * factory is registered.
 */
package com.didi.navi.outer;

import android.content.Context;

import com.didi.map.travel.DriverController;
import com.didi.map.travel.PassengerController;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didi.navi.outer.navigation.NavigationWrapper;
import com.didi.navi.outer.wrapper.NavigationSimulateCreator;
import com.didi.navi.outer.wrapper.NavigationWrapperUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class NavCreater {
    /**
     * Keyed by version; calling registerFactory again with the same version replaces the earlier
     * factory.
     */
    private static final Map<Integer, NavFactory> sAllFac = new HashMap<>(2);
    public static void registerFactory(int version, NavFactory factory) {
        sAllFac.put(version, factory);
    }

    /**
     * Picks the factory for NavigationWrapperUtil.navVersion. If none is registered under that
     * version, it falls back to the first entry in HashMap iteration order and writes that entry's
     * key back into navVersion, so later calls find it directly. Example: with only version 1
     * registered and navVersion 2, this returns version 1's factory and sets navVersion to 1.
     */
    public static NavFactory getFactory() {
        init();
        final Map<Integer, NavFactory> sAllFac = NavCreater.sAllFac;
        NavFactory fac = sAllFac.get(NavigationWrapperUtil.navVersion);
        if (fac == null) {
            Set<Map.Entry<Integer, NavFactory>> entry = sAllFac.entrySet();
            Iterator<Map.Entry<Integer, NavFactory>> it;
            // An empty registry yields null to every caller.
            if (entry.size() == 0 || (it = entry.iterator()) == null) {
                return null;
            }
            Map.Entry<Integer, NavFactory> next = it.next();
            NavigationWrapperUtil.navVersion = next.getKey();
            fac = next.getValue();
        }
        return fac;
    }

    /**
     * Runs the same lookup fixed at version 2 and falls back to the first registered entry, but
     * leaves navVersion unchanged.
     */
    private static NavFactory getNewFactory() {
        init();
        final Map<Integer, NavFactory> sAllFac = NavCreater.sAllFac;
        NavFactory fac = sAllFac.get(2);
        if (fac == null) {
            Set<Map.Entry<Integer, NavFactory>> entry = sAllFac.entrySet();
            Iterator<Map.Entry<Integer, NavFactory>> it;
            if (entry.size() == 0 || (it = entry.iterator()) == null) {
                return null;
            }
            Map.Entry<Integer, NavFactory> next = it.next();
            fac = next.getValue();
        }
        return fac;
    }
    private static void init() {
        loadClassNoException("com.didi.hawiinav.outer.navigation.NavigationWrapper_V2");
        loadClassNoException("com.didi.hawiinav.outer.navigation.NaviWrapper");
    }
    /**
     * Failures are printed and swallowed, so lookup continues with whatever is already registered.
     * Only Exception is caught, not Error.
     */
    private static void loadClassNoException(String classname) {
        try {
            Class.forName(classname);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static PassengerController getPassengerController(Context ctx) {
        NavFactory factory = getFactory();
        if (factory != null) {
            return factory.getPassengerController(ctx);
        }
        return null;
    }
    public static DriverController getDriverController(Context ctx) {
        NavFactory factory = getFactory();
        if (factory != null) {
            return factory.getDriverController(ctx);
        }
        return null;
    }
    public static NavigationWrapper getNavigationWrapper(Context ctx) {
        NavFactory factory = getFactory();
        if (factory != null) {
            return factory.getNavigationWrapper(ctx);
        }
        return null;
    }
    public static NavigationSimulateCreator getNavigationSimulateCreator(NavigationPlanDescriptor planDescriptor) {
        NavFactory factory = getFactory();
        if (factory != null) {
            return factory.getNavigationSimulateCreator(planDescriptor);
        }
        return null;
    }

    /**
     * Unlike the getters above, this uses the version 2 factory rather than navVersion.
     */
    public static INaviWrapper getNaviWrapper(Context ctx) {
        NavFactory factory = getNewFactory();
        if (factory != null) {
            return factory.getNaviWrapper(ctx);
        }
        return null;
    }
}
