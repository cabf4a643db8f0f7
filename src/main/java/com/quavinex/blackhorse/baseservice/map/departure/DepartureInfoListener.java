package com.quavinex.blackhorse.baseservice.map.departure;

/**
 * Delivers a resolved departure address.
 */
public interface DepartureInfoListener {
    void onDepartureInfoGet(DepartureAddress departureAddress);
}
