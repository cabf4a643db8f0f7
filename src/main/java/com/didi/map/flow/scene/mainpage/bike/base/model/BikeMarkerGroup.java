/*
 * Holds a named list of MarkerElement items, both stored by the constructor exactly as passed.
 */
package com.didi.map.flow.scene.mainpage.bike.base.model;

import java.util.List;

public class BikeMarkerGroup {
    public String groupName;
    public List<MarkerElement> mapElements;
    public BikeMarkerGroup(String type, List<MarkerElement> list) {
        this.groupName = type;
        this.mapElements = list;
    }
}
