package com.quavinex.blackhorse.baseservice.map.model;

import com.didi.ride.base.map.RideLatLng;

/**
 * Reports the visible region as its northeast and southwest corners.
 */
public interface ViewportListener {
    /**
     * @param northeast 东北
     * @param southwest 西南
     */
    void onBoundsChanged(RideLatLng northeast, RideLatLng southwest);
}
