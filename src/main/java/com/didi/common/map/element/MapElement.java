package com.didi.common.map.element;

import com.didi.common.map.internal.IMapElement;

/**
 * A map element of the older API ({@link com.didi.common.map.model.MapMarker},
 * {@link com.didi.common.map.model.MapPolyline}, {@link com.didi.common.map.model.MapPolygon}):
 * the same as {@link IMapElement}, under its older name.
 */
public interface MapElement extends IMapElement {
}
