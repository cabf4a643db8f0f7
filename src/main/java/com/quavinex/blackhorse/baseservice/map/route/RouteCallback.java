/*
 * Defines a single callback that delivers a status code together with a list of map coordinates.
 */
package com.quavinex.blackhorse.baseservice.map.route;

import com.didi.ride.base.map.RideLatLng;

import java.util.List;

public interface RouteCallback {

    void onPointsLoaded(int code, List<RideLatLng> points);
}
