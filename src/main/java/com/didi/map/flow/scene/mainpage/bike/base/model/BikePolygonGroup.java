/*
 * Holds a named list of PolygonElement items plus a changeColorByZoom flag. The flag stays false
 * unless the three-argument constructor sets it, and both constructors store the list reference as
 * passed.
 */
package com.didi.map.flow.scene.mainpage.bike.base.model;

import java.util.List;

public class BikePolygonGroup {
    public String groupName;
    public boolean changeColorByZoom = false;
    public List<PolygonElement> mapElements;

    public BikePolygonGroup(String type, List<PolygonElement> list) {
        this.groupName = type;
        this.mapElements = list;
    }

    public BikePolygonGroup(String type, List<PolygonElement> list, boolean changeColorByZoom) {
        this.groupName = type;
        this.mapElements = list;
        this.changeColorByZoom = changeColorByZoom;
    }
}
