/*
 * A resolved city with the location it was resolved with.
 */
package com.didi.bike.ammox.biz.location;

public class CityInfo {
    public int errorCode = -1;
    public int cityId = -1;
    public String cityName = "";
    public String addressName = "";
    public String district = "";
    public LocationInfo location = new LocationInfo();
    public long timestamp;

    /**
     * A new CityInfo is never valid: it needs cityId above 0 and a location with non-zero latitude
     * and longitude.
     */
    public boolean isValid() {
        return location != null && location.hasCoordinate() && cityId > 0;
    }
}
