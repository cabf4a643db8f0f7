/*
 * Vendor side of a marker group. Markers join it by id, one at a time or as a list, and each later
 * call comes in a Marker form and an id form. Most calls return a boolean. Apart from
 * addMarkerById and the inherited element methods, none of them declares MapNotExistApiException.
 */
package com.didi.common.map.internal;

import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.throwable.MapNotExistApiException;

import java.util.List;

public interface IMarkerGroupDelegate extends IMapElementDelegate {

    void addMarkerById(String markerId) throws MapNotExistApiException;

    void addMarker(Marker marker);

    void addMarkerList(List<Marker> list);

    boolean removeMarker(Marker marker);

    boolean removeMarkerById(String markerId);

    List<String> getMarkerIdList();

    boolean containMarker(Marker marker);

    boolean containMarkerById(String markerId);

    boolean updateMarkerOptions(Marker marker, MarkerOptions markerOptions);

    boolean updateMarkerOptionsById(String markerId, MarkerOptions markerOptions);

    void setMarkerGroupOnTapMapInfowindowHidden(boolean hidden);

    void setMarkerGroupOnTapMapBubblesHidden(boolean hidden);

    boolean setMarkerOnTapMapBubblesHidden(Marker marker, boolean hidden);

    boolean setOnTapMapBubblesHiddenById(String markerId, boolean hidden);
}
