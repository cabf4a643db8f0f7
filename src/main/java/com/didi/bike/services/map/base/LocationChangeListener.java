/*
 * Callback given the previous and the new position as BHLatLng values.
 */
package com.didi.bike.services.map.base;

/**
 * 定位变化回调
 */

public interface LocationChangeListener {

    void onChange(BHLatLng oldLatLng, BHLatLng newLatLng);
}
