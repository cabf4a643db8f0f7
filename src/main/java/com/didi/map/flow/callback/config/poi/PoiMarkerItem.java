/*
 * Names a marker and its padding; markerHandle is not set by the constructor and stays null until
 * assigned.
 */
package com.didi.map.flow.callback.config.poi;

import com.didi.common.map.Map;
import com.didi.common.map.model.MapPadding;

public class PoiMarkerItem {
    public String name;
    public MapPadding marker;

    public Map.MapMarkerHandle markerHandle;

    public PoiMarkerItem(String name, MapPadding marker) {
        this.name = name;
        this.marker = marker;
    }
}
