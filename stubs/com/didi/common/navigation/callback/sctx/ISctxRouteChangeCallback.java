// Replacement for the maker's class of this name (its package holds no file of this program),
// written from its callers.
package com.didi.common.navigation.callback.sctx;

import com.didi.common.map.model.LatLng;

/**
 * Hears the shared route change: where the changed part starts and ends, and where the car is.
 */
public interface ISctxRouteChangeCallback {

    void onRouteComing(LatLng from, LatLng to, LatLng current);

    /** {@link #onRouteComing} under the name that some vendors call. */
    default void onRouteChange(LatLng from, LatLng to, LatLng current) {
        onRouteComing(from, to, current);
    }
}
