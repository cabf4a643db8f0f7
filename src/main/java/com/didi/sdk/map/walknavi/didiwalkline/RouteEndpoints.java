/*
 * Start and end coordinates of one walking-route request; both must be non-null.
 */
package com.didi.sdk.map.walknavi.didiwalkline;

import com.didi.common.map.model.LatLng;

public class RouteEndpoints {
    public LatLng start;
    public LatLng end;
}
