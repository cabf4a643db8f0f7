/*
 * Callbacks for departure address updates. Two carry no data: drag start and loading. The other
 * four each receive a DepartureAddress, for an address change, a city change or no change, and a
 * fetch failure.
 */
package com.didi.bike.services.map.departure;

import com.didi.sdk.map.mapbusiness.departure.model.DepartureAddress;
public interface OnDepartureAddressChangedListener {
    void onStartDragging();
    void onDepartureLoading();
    void onDepartureAddressChanged(DepartureAddress departureAddress);
    void onDepartureCityChanged(DepartureAddress departureAddress);
    void onDepartureCityNotChange(DepartureAddress departureAddress);
    void onFetchAddressFailed(DepartureAddress departureAddress);
}
