package com.sdk.poibase.model.poi;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The stations (airport terminals, railway stations) near the pin and their function areas.
 */
public class StationV2Info implements Serializable {

    public ArrayList<StationV2FunctionAreaList> stationList;

    /** The function areas of the station with the given id; empty when there is none. */
    public ArrayList<StationV2FunctionArea> getFunctionAreaList(String stationId) {
        if (stationList != null) {
            for (StationV2FunctionAreaList station : stationList) {
                if (station != null && TextUtils.equals(station.stationId, stationId)) {
                    return station.areaFunctionList == null ? new ArrayList<StationV2FunctionArea>() : station.areaFunctionList;
                }
            }
        }
        return new ArrayList<>();
    }
}
