/*
 * Lets a map object hand over the core map elements that draw it.
 */
package com.tencent.tencentmap.mapsdk.maps.model;

import com.tencent.tencentmap.mapsdk.maps.core.MapElement;

import java.util.List;

public interface IMapElement {
    List<MapElement> getMapElements();
}
