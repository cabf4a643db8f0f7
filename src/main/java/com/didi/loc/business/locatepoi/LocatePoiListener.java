/*
 * Callbacks run on the controller's worker thread, with the recommended stations or an error code.
 */
package com.didi.loc.business.locatepoi;

import com.sdk.poibase.model.poi.ReverseStationsInfo;

public interface LocatePoiListener {
    void onDepartureStationsSucess(ReverseStationsInfo info);
    void onDepartureStationsErr(int err);
}
