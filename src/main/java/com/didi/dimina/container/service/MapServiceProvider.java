package com.didi.dimina.container.service;

import android.view.View;

import org.json.JSONObject;

/**
 * The host's map for the container's map component, handed over without the map SDK's types: the
 * map object, the view that shows it, and the views of custom markers.
 */
public interface MapServiceProvider {

    /**
     * Whether the host has a map for mini programs at all.
     */
    boolean isSupported();

    Object getMapObject();

    View getMapViewObject();

    /**
     * The view of a custom marker that a mini program describes, or null to draw the default one.
     */
    View createView(JSONObject object);
}
