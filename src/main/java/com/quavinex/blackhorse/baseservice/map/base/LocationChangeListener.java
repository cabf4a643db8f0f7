/*
 * Callback that receives both the previous and the new coordinate when a location changes.
 */
package com.quavinex.blackhorse.baseservice.map.base;

import com.didi.ride.base.map.RideLatLng;

public interface LocationChangeListener {
    void onChange(RideLatLng oldLatLng, RideLatLng newLatLng);
}
