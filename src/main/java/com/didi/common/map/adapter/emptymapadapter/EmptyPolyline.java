/*
 * Implements Polyline for the empty map vendor: points, color, width and visibility are accepted
 * and dropped, so nothing is drawn, and getId returns an empty string.
 */
package com.didi.common.map.adapter.emptymapadapter;

import com.didi.common.map.delegate.Polyline;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.throwable.MapNotExistApiException;

import java.util.List;

public class EmptyPolyline implements Polyline {

    public EmptyPolyline(String mapId){
    }

    @Override
    public void setPoints(List<LatLng> points) throws MapNotExistApiException {

    }

    @Override
    public String getId() throws MapNotExistApiException {
        return "";
    }

    @Override
    public void setVisible(boolean visible) throws MapNotExistApiException {

    }

    @Override
    public void setColor(int colorReource) throws MapNotExistApiException {

    }

    @Override
    public void setWidth(double width) throws MapNotExistApiException {

    }

    @Override
    public void remove() throws MapNotExistApiException {

    }

    @Override
    public Object getElement() {
        return null;
    }
}
