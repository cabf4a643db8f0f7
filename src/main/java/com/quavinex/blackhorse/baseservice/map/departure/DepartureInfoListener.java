/*
 * Callback that delivers a fetched departure address.
 */
package com.quavinex.blackhorse.baseservice.map.departure;

import com.didi.sdk.map.mappoiselect.model.DepartureAddress;

public interface DepartureInfoListener {
    void onDepartureInfoGet(DepartureAddress departureAddress);
}
