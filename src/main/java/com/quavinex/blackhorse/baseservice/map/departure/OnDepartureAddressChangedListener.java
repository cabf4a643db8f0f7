package com.quavinex.blackhorse.baseservice.map.departure;

import com.didi.sdk.map.mappoiselect.model.DepartureAddress;

/**
 * Lifecycle of resolving a departure address while the map is dragged: loading, success, city
 * change or failure.
 */
public interface OnDepartureAddressChangedListener {
    /**
     * called when start drag map.
     */
    void onStartDragging();

    /**
     * called when address has changed.
     *
     * @param departureAddress address
     */
    void onDepartureAddressChanged(DepartureAddress departureAddress);

    /**
     * called when city has changed.
     *
     * @param departureAddress address
     */
    void onDepartureCityChanged(DepartureAddress departureAddress);

    /**
     * call when city not change
     *
     * @param departureAddress address
     */
    void onDepartureCityNotChange(DepartureAddress departureAddress);

    /**
     * call when departure start fetching.
     */
    void onDepartureLoading();

    /**
     * called on address fetch failed
     *
     * @param departureAddress address
     */
    void onFetchAddressFailed(DepartureAddress departureAddress);
}
