/*
 * Callbacks for the departure pin: drag start, loading at a point, a resolved or failed address,
 * and a city change.
 */
package com.didi.map.flow.component.departure;

import com.didi.common.map.model.LatLng;
import com.didi.map.model.DepartureAddress;

public interface IPinPoiChangedListener {

    void onPinPoiChanged(DepartureAddress pinPoi);

    void onPinCityChanged(DepartureAddress pinPoi);

    void onPinFetchPoiFailed(DepartureAddress pinPoi);

    void onPinLoading(LatLng point);

    void onStartDragging();
}
