/*
 * Adapter that gives an empty body to every IPinPoiChangedListener callback, so a subclass
 * overrides only the pin events it cares about and ignores the rest.
 */
package com.didi.map.flow.component.departure;

import com.didi.common.map.model.LatLng;
import com.didi.map.model.DepartureAddress;

public abstract class BasePinPoiChangedListener implements IPinPoiChangedListener {

    @Override
    public void onStartDragging() {
        //do nothing
    }

    @Override
    public void onPinLoading(LatLng point) {
        //do nothing
    }

    @Override
    public void onPinPoiChanged(DepartureAddress address) {
        //do nothing
    }

    @Override
    public void onPinFetchPoiFailed(DepartureAddress address) {
        //do nothing
    }

    @Override
    public void onPinCityChanged(DepartureAddress address) {
    }
}
