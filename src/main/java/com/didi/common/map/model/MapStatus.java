package com.didi.common.map.model;

/**
 * State of a map element of the older API: where it is and how it is turned.
 */
public class MapStatus {

    public LatLng position;
    public float rotation;
    public float zoom;

    public MapStatus(LatLng position, float rotation, float zoom) {
        this.position = position;
        this.rotation = rotation;
        this.zoom = zoom;
    }
}
