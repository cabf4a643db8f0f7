package com.didi.common.map.model;

/**
 * The four corners of the part of the map on screen, and their bounds.
 */
public final class VisibleRegion {

    public final LatLng nearLeft;
    public final LatLng nearRight;
    public final LatLng farLeft;
    public final LatLng farRight;
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLng nearLeft, LatLng nearRight, LatLng farLeft, LatLng farRight) {
        this.nearLeft = nearLeft;
        this.nearRight = nearRight;
        this.farLeft = farLeft;
        this.farRight = farRight;
        LatLngBounds.Builder builder = LatLngBounds.builder();
        builder.include(nearLeft).include(nearRight).include(farLeft).include(farRight);
        this.latLngBounds = builder.build();
    }
}
