/*
 * Pairs a tag string with MarkerOptions. The constructor never sets the click listener, so it
 * stays null until assigned directly.
 */
package com.didi.map.flow.scene.mainpage.bike.base.model;

import com.didi.common.map.Map;
import com.didi.common.map.model.MarkerOptions;

public class MarkerElement {

    public String tag;
    public MarkerOptions markerInfo;
    public Map.OnMarkerClickListener listener;

    public MarkerElement(String type, MarkerOptions info) {
        this.tag = type;
        this.markerInfo = info;
    }

}
