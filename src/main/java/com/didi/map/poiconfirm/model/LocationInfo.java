package com.didi.map.poiconfirm.model;

import com.didi.common.map.model.LatLng;

/**
 * The point the confirm pin asks about, with the text that goes with it: the coordinate type the
 * point is given in ("wgs84" or "gcj02"), which the loading callbacks pass on. Fields are public,
 * as in the other models of this package.
 */
public class LocationInfo {
    public LatLng latLng;
    public String address;

    public LocationInfo(LatLng latLng, String address) {
        this.latLng = latLng;
        this.address = address;
    }
}
