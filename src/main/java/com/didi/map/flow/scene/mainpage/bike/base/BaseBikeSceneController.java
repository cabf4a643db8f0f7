/*
 * Contract shared by the bike, electric-bike and ride scene controllers. It covers info windows,
 * best view and the departure pin, plus drawing markers and polygons by tag, one at a time or as
 * named groups. BaseBikeMainPageScene implements all of it.
 */
package com.didi.map.flow.scene.mainpage.bike.base;

import android.view.View;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.Padding;
import com.didi.map.flow.scene.mainpage.IMainPageSceneController;
import com.didi.map.flow.scene.mainpage.bike.base.model.BikeMarkerGroup;
import com.didi.map.flow.scene.mainpage.bike.base.model.BikePolygonGroup;
import com.didi.map.flow.scene.mainpage.bike.base.model.MarkerElement;
import com.didi.map.flow.scene.mainpage.bike.base.model.PolygonElement;

import java.util.List;

public interface BaseBikeSceneController extends IMainPageSceneController {

    boolean showMarkerInfoWindow(Marker marker, View view);

    void doBestView(List<LatLng> includes, Padding mapPadding);

    void showDeparture(boolean isMoveToLastDeparture);

    void hideDeparture();

    /**
     * Showing a group with no elements removes the group of that name; otherwise it replaces the
     * last group shown under that name.
     */
    public void showMarkerGroup(BikeMarkerGroup markersGroup);

    public void showPolygonGroup(BikePolygonGroup polygonGroup);

    public void removeMarkerGroup(String groupName);

    public void removePolygonGroup(String groupName);

    public void showMarker(MarkerElement markerElement);

    public void showPolygon(PolygonElement polygonElement);

    /**
     * Removes one shape by tag from the map and from the tag cache.
     */
    public void removeMarker(String tag);

    public void removePolygon(String tag);

    public void removeAll();
}
