/*
 * Any type whose area is a polygon given as an array of RideLatLng points.
 */
package com.quavinex.blackhorse.data.home;

import com.didi.ride.base.map.RideLatLng;

public interface Coverable {
    RideLatLng[] getCoordinates();
}
