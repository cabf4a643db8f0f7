/*
 * Pairs a string id with its map marker; toString returns only the id, so a printed result shows
 * just that id.
 */
package com.didi.sdk.map.mapbusiness.carsliding.model;

import com.didi.common.map.model.Marker;

public class RenderResult {

    private String id;

    private Marker markerWrapper;

    public RenderResult(String id, Marker markerWrapper) {
        this.id = id;
        this.markerWrapper = markerWrapper;
    }

    public String getId() {
        return id;
    }

    public Marker getMarkerWrapper() {
        return markerWrapper;
    }

    @Override
    public String toString() {
        return id;
    }
}
