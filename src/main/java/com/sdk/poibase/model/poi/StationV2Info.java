package com.sdk.poibase.model.poi;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The stations (airport terminals, railway stations) near the pin and their function areas.
 */
public class StationV2Info implements Serializable {

    public ArrayList<StationV2FunctionAreaList> stationList;

    /** The station (with its function areas) named by key, its name or its id; null when none. */
    public StationV2FunctionAreaList getFunctionAreaList(String key) {
        if (stationList != null) {
            for (StationV2FunctionAreaList station : stationList) {
                if (station != null && (TextUtils.equals(station.stationName, key)
                        || TextUtils.equals(station.stationId, key))) {
                    return station;
                }
            }
        }
        return null;
    }

    /** The names of the stations, in order. */
    public ArrayList<String> getStationNames() {
        ArrayList<String> names = new ArrayList<>();
        if (stationList != null) {
            for (StationV2FunctionAreaList station : stationList) {
                if (station != null) {
                    names.add(station.stationName);
                }
            }
        }
        return names;
    }
}
