// Replacement for the maker's class of this name (its package holds no file of this program),
// written from its callers.
package com.didi.common.navigation.internal.navi;

import com.didi.common.map.model.LatLng;
import com.didi.common.navigation.data.GpsLocation;

import java.util.List;

/**
 * What a vendor does for {@link com.didi.common.navigation.data.SameRouteProxy}: it keeps the
 * points of the route that driver and passenger share.
 */
public interface ISameRouteProxyDelegate {

    void updateStartPoint(GpsLocation startPoint);

    void updateDestinationPoint(LatLng destinationPoint);

    void updatePassWayPoints(List<LatLng> wayPoints);
}
