/*
 * Groups marker items under a title with a selected flag. The two-argument constructor leaves
 * selected at false, the Java default for boolean.
 */
package com.didi.map.flow.callback.config.poi;

import java.util.List;

public class PoiAddressGroup {
    public String title;
    public List<MarkerItem> items;
    public boolean selected;

    public PoiAddressGroup(String title, List<MarkerItem> items) {
        this.title = title;
        this.items = items;
    }

    public PoiAddressGroup(String title, List<MarkerItem> items, boolean selected) {
        this.title = title;
        this.items = items;
        this.selected = selected;
    }
}
