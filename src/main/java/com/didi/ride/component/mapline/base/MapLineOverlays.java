/*
 * Static factories for the marker and route-line options that MapLineViewImpl passes to the map;
 * each call builds new options.
 */
package com.didi.ride.component.mapline.base;

import android.content.Context;

import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapPadding;
import com.didi.common.map.model.PolylineOptions;
import com.didi.ride.R;

import java.util.List;

public class MapLineOverlays {

    /**
     * Anchor (0.5, 1.0) puts the icon's bottom centre on the position; zIndex 93 matches the
     * address-name markers.
     */
    public static MapPadding createStartMarker(Context context, LatLng position) {
        MapPadding options = new MapPadding();
        options.position(position)
                .anchor(0.5F, 1.0F)
                .icon(BitmapDescriptorFactory.fromResource(context, R.drawable.ride_map_start_icon))
                .draggable(false)
                .zIndex(93);
        return options;
    }

    /**
     * Builds the same options as createStartMarker; MapLineViewImpl picks it for any type other
     * than 1.
     */
    public static MapPadding createStartMarkerAlt(Context context, LatLng position) {
        MapPadding options = new MapPadding();
        options.position(position)
                .anchor(0.5F, 1.0F)
                .icon(BitmapDescriptorFactory.fromResource(context, R.drawable.ride_map_start_icon))
                .draggable(false)
                .zIndex(93);
        return options;
    }

    /**
     * zIndex 95 keeps the end marker above start markers and name labels, which use 93.
     */
    public static MapPadding createEndMarker(Context context, LatLng position) {
        MapPadding options = new MapPadding();
        options.position(position)
                .anchor(0.5F, 1.0F)
                .icon(BitmapDescriptorFactory.fromResource(context, R.drawable.ride_map_end_icon))
                .draggable(false)
                .zIndex(95);
        return options;
    }

    /**
     * Same options as createEndMarker, chosen for types other than 1.
     */
    public static MapPadding createEndMarkerAlt(Context context, LatLng position) {
        MapPadding options = new MapPadding();
        options.position(position)
                .anchor(0.5F, 1.0F)
                .icon(BitmapDescriptorFactory.fromResource(context, R.drawable.ride_map_end_icon))
                .draggable(false)
                .zIndex(95);
        return options;
    }


    /**
     * zIndex 65 keeps the line below every marker built here; addRoutePolyline then widens it from
     * 9 to 28.
     */
    public static final PolylineOptions createRoutePolyline(List<LatLng> points) {
        PolylineOptions options = new PolylineOptions();
        options.lineType(2);
        options.points(points);
        options.width(9.0);
        options.zIndex(65);
        return options;
    }

}
