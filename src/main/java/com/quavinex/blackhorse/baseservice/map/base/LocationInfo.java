/*
 * Holds a position with its city and address, where lat and lng default to -1 to mean unset.
 */
package com.quavinex.blackhorse.baseservice.map.base;

public class LocationInfo {
    public double lat = -1;
    public double lng = -1;
    public int cityId = -1;
    public String cityName = "";
    public String addrName = "";

    /**
     * True only when neither lat nor lng equals -1; cityId and the names are not checked.
     */
    public boolean isValid() {
        return lat != -1 && lng != -1;
    }
}
