/*
 * One vendor polyline of the older API, changed in place through its points, visibility, color and
 * width, and then taken off with remove. Each method but getElement declares
 * MapNotExistApiException.
 */
package com.didi.common.map.delegate;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.throwable.MapNotExistApiException;
import java.util.List;

/**
 * A vendor polyline of the older API.
 */
public interface Polyline {

    void setPoints(List<LatLng> points) throws MapNotExistApiException;

    String getId() throws MapNotExistApiException;

    void setVisible(boolean visible) throws MapNotExistApiException;

    void setColor(int colorReource) throws MapNotExistApiException;

    void setWidth(double width) throws MapNotExistApiException;

    void remove() throws MapNotExistApiException;

    Object getElement();
}
