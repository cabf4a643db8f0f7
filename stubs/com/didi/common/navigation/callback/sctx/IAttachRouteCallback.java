// Replacement for the maker's class of this name (its package holds no file of this program),
// written from its callers.
package com.didi.common.navigation.callback.sctx;

import com.didi.common.map.model.LatLng;

/**
 * Hears the driver's position attached to the shared route.
 */
public interface IAttachRouteCallback {

    /** The car's heading, its point on the route and whether it is on the route. */
    void onAttachRoute(float angle, LatLng attached, boolean onRoute);
}
