package com.didi.common.map.internal;

import com.didi.common.map.model.LatLng;

import java.util.List;

/**
 * An element drawn on the map (marker, line, polygon, circle...).
 */
public interface IMapElement {

    void setOptions(IMapElementOptions options);

    IMapElementOptions getOptions();

    String getId();

    void setZIndex(int zIndex);

    int getZIndex();

    void setVisible(boolean visible);

    boolean isVisible();

    boolean isClickable();

    /** The points that bound the element, used for best-view calculations. */
    List<LatLng> getBounderPoints();

    Object getElement();
}
