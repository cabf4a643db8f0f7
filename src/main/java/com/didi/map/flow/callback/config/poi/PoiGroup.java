/*
 * Groups POI marker items under a title; the list is stored as passed.
 */
package com.didi.map.flow.callback.config.poi;

import java.util.List;

public class PoiGroup {
    public String title;
    public List<PoiMarkerItem> items;

    public PoiGroup(String title, List<PoiMarkerItem> items) {
        this.title = title;
        this.items = items;
    }

}
