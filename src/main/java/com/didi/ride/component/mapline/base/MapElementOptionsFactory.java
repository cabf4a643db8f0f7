/*
 * Builds preset options for start and end markers and for route and walking polylines, so callers
 * get the same icons, anchors, widths and z-indexes each time. Every method returns a new options
 * object, which the caller can still change before adding it. No method here touches a map.
 */
package com.didi.ride.component.mapline.base;

import android.content.Context;
import android.graphics.Color;

import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.MarkerOptions;
import com.didi.ride.R;

import java.util.List;

public class MapElementOptionsFactory {

    /**
     * The with-word and without-word variants set identical options here. Both put the bottom
     * centre of the start icon on latLng.
     */
    public static MarkerOptions createStartMarkerWithWord(Context context, LatLng latLng) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng).anchor(0.5f, 1f)
                .icon(BitmapDescriptorFactory.fromResource(context, R.drawable.ride_map_start_icon))
                .draggable(false)
                .zIndex(MapElementConstant.INDEX_START);
        return markerOptions;
    }

    public static MarkerOptions createStartMarkerWithoutWord(Context context, LatLng latLng) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng).anchor(0.5f, 1.0f) // 地图的anchor是左上角(0,0),右上角(1,0),左下角(0,1),右下角(1,1)
                .icon(BitmapDescriptorFactory.fromResource(context, R.drawable.ride_map_start_icon))
                .draggable(false)
                .zIndex(MapElementConstant.INDEX_START);
        return markerOptions;
    }

    /**
     * End markers use INDEX_END (95), two above INDEX_START (93), so an end marker gets the higher
     * z-index when it overlaps a start marker.
     */
    public static MarkerOptions createEndMarkerWithWord(Context context, LatLng latLng) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng).anchor(0.5f, 1f)
                .icon(BitmapDescriptorFactory.fromResource(context, R.drawable.ride_map_end_icon))
                .draggable(false)
                .zIndex(MapElementConstant.INDEX_END);  // 地图的anchor是左上角(0,0),右上角(1,0),左下角(0,1),右下角(1,1)
        return markerOptions;
    }

    public static MarkerOptions createEndMarkerWithoutWord(Context context, LatLng latLng) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng).anchor(0.5f, 1f)
                .icon(BitmapDescriptorFactory.fromResource(context, R.drawable.ride_map_end_icon))
                .draggable(false)
                .zIndex(MapElementConstant.INDEX_END);
        return markerOptions;
    }

    /**
     * The colour is Color.TRANSPARENT, so this line covers the route at width 18 without showing.
     * The next overload takes the colour from the caller, with the same type, width and z-index.
     */
    public static final LineOptions createRoutePolyLine(List<LatLng> routes) {
        LineOptions lineOptions = new LineOptions();
        lineOptions.type(0);
        lineOptions.color(Color.TRANSPARENT);
        lineOptions.add(routes);
        lineOptions.width(18d);
        lineOptions.zIndex(MapElementConstant.INDEX_ROUTE);
        return lineOptions;
    }

    public static final LineOptions createRoutePolyLine(List<LatLng> routes, int color) {
        LineOptions lineOptions = new LineOptions();
        lineOptions.type(0);
        lineOptions.color(color);
        lineOptions.add(routes);
        lineOptions.width(18d);
        lineOptions.zIndex(MapElementConstant.INDEX_ROUTE);
        return lineOptions;
    }

    /**
     * The width is 9, half that of the route lines, and no colour is set here. It shares
     * INDEX_ROUTE with the route polylines.
     */
    public static final LineOptions createWalkingPolyLine(List<LatLng> routes) {
        LineOptions lineOptions = new LineOptions();
        lineOptions.type(2);
        lineOptions.add(routes);
        lineOptions.width(9d);
        lineOptions.zIndex(MapElementConstant.INDEX_ROUTE);

        return lineOptions;
    }
}
