package com.didi.sdk.map.mappoiselect.model;

import com.didi.common.map.model.LatLng;

/**
 * Where the pin stands, and the coordinate system of that point ("gcj02", "wgs84").
 */
public class DepartureLatLngInfo {

    public LatLng latLng;
    public String coordinateType;

    public DepartureLatLngInfo() {
    }

    public DepartureLatLngInfo(LatLng latLng, String coordinateType) {
        this.latLng = latLng;
        this.coordinateType = coordinateType;
    }
}
