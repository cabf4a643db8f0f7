package com.didi.bike.services.map.base;

/**
 * The current position as the map service reports it; -1 marks a value not yet known.
 */
public class LocationInfo {
    public double lat = -1;
    public double lng = -1;
    public float accuracy;
    public int cityId = -1;
}
