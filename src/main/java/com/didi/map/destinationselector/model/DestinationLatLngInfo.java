/*
 * Pairs a coordinate with the name of the coordinate system it was supplied in, as a plain mutable
 * holder.
 */
package com.didi.map.destinationselector.model;

import com.didi.common.map.model.LatLng;

public class DestinationLatLngInfo {
    /** 待传输的坐标的 */
    public LatLng latLng;
    /** 上游传递的坐标系 */
    public String coordinateType;

    public DestinationLatLngInfo(LatLng latLng, String coordinateType) {
        this.latLng = latLng;
        this.coordinateType = coordinateType;
    }
}
