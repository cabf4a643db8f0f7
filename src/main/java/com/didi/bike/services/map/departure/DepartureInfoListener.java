/*
 * One-method callback that receives a DepartureAddress model.
 */
package com.didi.bike.services.map.departure;

import com.didi.sdk.map.mapbusiness.departure.model.DepartureAddress;
/**
 * Departure信息监听
 */

public interface DepartureInfoListener {
    void onDepartureInfoGet(DepartureAddress departureInfo);
}
