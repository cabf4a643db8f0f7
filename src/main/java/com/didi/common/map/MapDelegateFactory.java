/*
 * Creates the map delegate through the SPI provider factory. The DIDI provider is asked first
 * whatever vendor is passed in. If anything there throws, a failure event goes to Omega, the error
 * is logged, and the EMPTY_MAP provider's delegate is returned instead.
 */
package com.didi.common.map;

import android.content.Context;

import com.didi.common.map.internal.IMapDelegate;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.HashMap;

class MapDelegateFactory {
    private static final String TAG = " MapDelegateFactory";

    public static IMapDelegate create(MapVendor mapVendor, Context context) {
        DiDiMapTraceLog.i(TAG, "IMapDelegate create--vendor==" + mapVendor);
        IMapDelegate delegate = createMapDelegateBySpi(mapVendor, context);
        return delegate;
    }

    private static IMapDelegate createMapDelegateBySpi(MapVendor mapVendor, Context context) {
        IMapDelegate iMapDelegate = null;
        try {
            sendOmega("map_d_didimap_tuneup_sw");
            // When no DIDI provider is registered, getMapProvider returns null and this call
            // throws NullPointerException, which is then handled by the catch below.
            iMapDelegate = DidiMapCreateProviderFactory.getSingleton().getMapProvider(MapVendor.DIDI).getMapDelegate(context, false);
        } catch (Exception e) {
            java.util.Map<String,Object> map = new HashMap<>(3);
            map.put("vendor",mapVendor);
            map.put("error_msg",e.getMessage());
            // This placeholder is kept when there is no context or no application context to read
            // a package name from.
            String pkgname = "context==null";
            if (context != null && context.getApplicationContext() != null) {
                pkgname = WsgSecInfo.packageName(context.getApplicationContext());
            }
            map.put("pkgname",pkgname);
            sendOmega("tech_map_create_fail_with_spi");
            DiDiMapTraceLog.i(TAG,"createMapDelegateBySpi--e.getStackTrace()"+e.getStackTrace()+"--e.getMessage()="+e.getMessage());
            // fall back to the empty map implementation
            iMapDelegate = DidiMapCreateProviderFactory.getSingleton().getMapProvider(MapVendor.EMPTY_MAP).getMapDelegate(context, false);
        }
        // The fallback call has no catch, so a missing EMPTY_MAP provider propagates a
        // NullPointerException to the caller of create.
        return iMapDelegate;
    }

    private static void sendOmega(String key) {
        Omega.trackEvent(key);
    }
}
