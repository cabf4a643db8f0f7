package com.didi.bike.services.map.departure;

/**
 * Departure信息监听
 */

public interface DepartureInfoListener {
    /**
     * Receives the departure address once it has been fetched.
     */
    void onDepartureInfoGet(DepartureAddress departureInfo);
}
