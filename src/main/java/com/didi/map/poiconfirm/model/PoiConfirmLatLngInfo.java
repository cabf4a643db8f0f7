/*
 * Pairs a LatLng with the name of the coordinate system it is given in; both fields are public and
 * mutable.
 */
package com.didi.map.poiconfirm.model;

import com.didi.common.map.model.LatLng;

public class PoiConfirmLatLngInfo {
    public LatLng latLng;
    /**
     * 输入的坐标系
     * wgs84
     * gcj02
     * bd09
     */
    public String coordinateType;

    public PoiConfirmLatLngInfo(LatLng latLng, String coordinateType) {
        this.latLng = latLng;
        this.coordinateType = coordinateType;
    }

}
