/*
 * Holds a same-route delegate built by SctxDelegateFactory for a map and forwards start,
 * destination and pass-point updates to it. The delegate is rebuilt whenever the map reports a
 * vendor change, so it follows the current vendor. If creation throws, the delegate becomes null
 * and the update methods do nothing.
 */
package com.didi.common.navigation.data;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.model.LatLng;
import com.didi.common.navigation.SctxDelegateFactory;
import com.didi.common.navigation.internal.navi.ISameRouteProxyDelegate;

import java.util.List;

public class SameRouteProxy {
    private ISameRouteProxyDelegate mSameRouteProxyDelegate;

    /**
     * Any exception from the factory is swallowed, and the previous delegate is replaced with null
     * rather than kept.
     */
    private void createSameRouteProxy(final Map map) {
        try {
            mSameRouteProxyDelegate = SctxDelegateFactory.create(map);
        } catch (Exception e) {
            mSameRouteProxyDelegate = null;
        }
    }

    public SameRouteProxy(final Map map) {
        createSameRouteProxy(map);

        // With a null map no listener is registered, so the delegate from the first attempt is
        // never rebuilt.
        if (map != null) {
            map.addOnMapVendorChangeListener(new Map.OnMapVendorChangeListener() {
                @Override
                public void onMapVendorChange(MapVendor newVendor) {
                    createSameRouteProxy(map);
                }
            });
        }


    }

    /**
     * May return null when creation failed.
     */
    public ISameRouteProxyDelegate getDelegate() {
        return mSameRouteProxyDelegate;
    }

    public void updateStartPoint(GpsLocation mStartPoint) {
        if (mSameRouteProxyDelegate != null) {
            mSameRouteProxyDelegate.updateStartPoint(mStartPoint);
        }
    }

    public void updateDestinationPoint(LatLng mDestinationPoint) {
        if (mSameRouteProxyDelegate != null) {
            mSameRouteProxyDelegate.updateDestinationPoint(mDestinationPoint);
        }
    }

    public void updatePassWayPoints(List<LatLng> eWayPointsPassengers) {
        if (mSameRouteProxyDelegate != null) {
            mSameRouteProxyDelegate.updatePassWayPoints(eWayPointsPassengers);
        }
    }
}
