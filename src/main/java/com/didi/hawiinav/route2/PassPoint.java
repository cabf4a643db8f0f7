/*
 * Route spot for a pass point; coorIndex starts at -1.
 */
package com.didi.hawiinav.route2;

import com.didi.map.outer.model.LatLng;

public class PassPoint extends RouteSpot {
    public LatLng position2;
    public int sequence;
    public int coorIndex = -1;
}
