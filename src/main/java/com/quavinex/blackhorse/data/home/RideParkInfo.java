/*
 * Shared view of a parking or no-parking spot: its center, id and polygon.
 */
package com.quavinex.blackhorse.data.home;

import com.didi.bike.services.map.base.BHLatLng;

public interface RideParkInfo {

    double getLatitude();

    double getLongitude();

    String getSpotId();

    BHLatLng[] getCoordinateArray();
}
