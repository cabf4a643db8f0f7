/*
 * Builds the IMapApiDelegate for a vendor. Only GOOGLE is handled, by loading an adapter class
 * reflectively and calling its static getInstance; every other vendor yields null.
 */
package com.didi.common.map;

import android.util.Log;

import com.didi.common.map.internal.IMapApiDelegate;

import java.lang.reflect.Method;

public class IMapApiDelegateFactory {

    public static IMapApiDelegate create(MapVendor mMapVendor) {
        switch (mMapVendor) {
            case GOOGLE:
                try {
                    Class clazz = Class.forName("com.didi.common.map.adapter.googlemapadapter.util.GoogleApiAvailability");
                    Method getInstance = clazz.getDeclaredMethod("getInstance");
                    // Because getInstance is static, invoke takes null as the receiver. A lookup
                    // or invocation failure is logged and returns null, as does a result of
                    // another type.
                    final Object object =getInstance.invoke(null);
                    if(object instanceof IMapApiDelegate){
                        return (IMapApiDelegate) object;
                    }else{
                        return null;
                    }
                } catch (Exception e) {
                    Log.e("Map",e.toString());
                    return null;
                }

            default:
                break;
        }
        return null;
    }
}
