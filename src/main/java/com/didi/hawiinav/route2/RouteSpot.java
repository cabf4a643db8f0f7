/*
 * Named place on a route (name, address, code, position) with two ways to copy it, and with
 * equality over address, code and position only, so name does not affect equals. The copy
 * constructor and duplicate() differ in which fields they copy.
 */
package com.didi.hawiinav.route2;

import com.didi.hawaii.utils.ObjectUtil;
import com.didi.hawiinav.route.BaseInfo;
import com.didi.map.outer.model.LatLng;

public class RouteSpot extends BaseInfo {

    public RouteSpot() {
    }

    /**
     * Copies address, code, status and a new LatLng of the position, but not name, which keeps its
     * empty default.
     */
    public RouteSpot(RouteSpot other) {
        this.address = other.address;
        this.code = other.code;
        this.position = new LatLng(other.position);
        this.status = other.status;
    }

    /**
     * Copies name, address and code, plus a new LatLng only when position is set, so a spot
     * without a position duplicates with null; status is not copied.
     */
    public RouteSpot duplicate() {
        RouteSpot spot = new RouteSpot();
        spot.name = name;
        spot.address = this.address;
        spot.code = this.code;
        if (position != null) {
            spot.position = new LatLng(position);
        }
        return spot;
    }

    private boolean equalSpot(RouteSpot other) {
        if (!ObjectUtil.isEqual(other.address, address)) {
            return false;
        }
        if (!ObjectUtil.isEqual(other.code, code)) {
            return false;
        }
        if (!ObjectUtil.isEqual(other.position, position)) {
            return false;
        }
        return true;
    }

    /**
     * Any object that is not a RouteSpot, including null, is unequal; two spots differing only by
     * name are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof RouteSpot) {
            return equalSpot((RouteSpot) o);
        }
        return false;
    }

    public String name = "";
    public String address = "";
    public String code = "";
    public LatLng position;
}
