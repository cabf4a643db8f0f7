/*
 * Pairs a name with overlay options; both come from the constructor and stay public.
 */
package com.didi.map.flow.callback.config.poi;

import com.didi.common.map.model.MapOverlayOptions;

public class MarkerItem {
    public String name;
    public MapOverlayOptions icon;


    public MarkerItem(String name, MapOverlayOptions icon) {
        this.name = name;
        this.icon = icon;
    }
}
