package com.didi.sdk.map.mappoiselect.model;

import com.didi.common.map.model.LatLng;

/**
 * The point to reverse geocode and its coordinate system.
 */
public class ReverseLocation {

    public LatLng location;
    public String coordinateType;
}
