/*
 * Holds a place's city, names and cached fix; isValid() needs a non-null valid locInfo and a
 * cityId above 0, so the defaults are invalid.
 */
package com.didi.bike.ammox.biz.location;

public class POIInfo {
    public int countyId = -1;
    public int cityId = -1;
    public String cityName = "";
    public String displayName = "";
    public String address = "";
    public LocationInfo locInfo = new LocationInfo();

    public long timestamp;

    public boolean isValid() {
        return locInfo != null && locInfo.isValid() && cityId > 0;
    }
}
