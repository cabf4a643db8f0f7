/*
 * Holds one station with its function areas and looks them up. getAreaNames lists the area names
 * in list order, and getFunctionArea finds one area by name. Both skip null entries and treat a
 * missing list as empty.
 */
package com.sdk.poibase.model.poi;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A station and its function areas (departures, arrivals, parking...).
 */
public class StationV2FunctionAreaList implements Serializable {

    public String stationId;
    public String stationName;
    public ArrayList<StationV2FunctionArea> areaFunctionList;

    public ArrayList<String> getAreaNames() {
        ArrayList<String> names = new ArrayList<>();
        if (areaFunctionList != null) {
            for (StationV2FunctionArea area : areaFunctionList) {
                if (area != null) {
                    // An area without a name still adds a null entry, so positions in this list
                    // match the non-null areas.
                    names.add(area.areaName);
                }
            }
        }
        return names;
    }

    /** The function area of the given name, or null. */
    public StationV2FunctionArea getFunctionArea(String areaName) {
        if (areaFunctionList != null) {
            for (StationV2FunctionArea area : areaFunctionList) {
                // Matching is exact and case-sensitive, and the first match wins. A later area
                // with a duplicate name is never returned, and a null name never matches.
                if (area != null && areaName != null && areaName.equals(area.areaName)) {
                    return area;
                }
            }
        }
        return null;
    }
}
