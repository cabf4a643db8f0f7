package com.didi.common.map.model;

import android.view.View;

/**
 * An info window shown above a marker: the views it shows.
 */
public class InfoWindow {

    private final Marker mMarker;
    private View[] mViews;

    public InfoWindow(Marker marker, View[] views) {
        mMarker = marker;
        mViews = views;
    }

    public Marker getMarker() {
        return mMarker;
    }

    public View[] getViews() {
        return mViews;
    }

    public void setViews(View[] views) {
        mViews = views;
    }
}
