package com.didi.dimina.container.service;

import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.MapView;

import org.json.JSONObject;

/**
 * The host's map for the container's map component, typed on the app's map SDK.
 */
public interface MapService {

    /**
     * Whether every map component of the mini programs shares the host's one map view.
     */
    boolean useSingleMapInstance();

    /**
     * The view of a marker's callout that a mini program describes, or null to draw the default one.
     */
    View getCustomMarkerInfoView(JSONObject callOut);

    Map getMap();

    MapView getMapView();
}
