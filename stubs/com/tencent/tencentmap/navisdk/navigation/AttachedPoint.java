// Stand-in for the Tencent navigation SDK's class of this name (the SDK is not served by any registry): a
// plain holder that keeps what the code sets so it can be read back; it navigates nothing.
package com.tencent.tencentmap.navisdk.navigation;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

/**
 * Where the car was matched onto the route: the route point before it, in the current and in the
 * original route.
 */
public class AttachedPoint {
    public boolean isValidAttach;
    public int prePointIndex;
    public int orignalPrePointIndex;
    /** The matched point on the route. */
    public LatLng attached;
    /** The index of the route segment it lies on (-1: none). */
    public int segmentIndex;
}
