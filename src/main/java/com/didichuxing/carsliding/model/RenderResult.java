/*
 * Pairs a string id with a map Marker. The getters expose both, and toString returns only the id,
 * so logging a result prints its id.
 */
package com.didichuxing.carsliding.model;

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
