package com.didi.ride.base.map.departure;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A place of the reverse-geocoding result ("base_info").
 */
public class Address implements Serializable {

    @SerializedName("poi_id")
    public String uid;

    @SerializedName("displayname")
    public String displayName;

    @SerializedName("address")
    public String address;

    @SerializedName("lat")
    public double latitude;

    @SerializedName("lng")
    public double longitude;

    /**
     * The point in the GCJ-02 frame that the map shows; callers that have only one coordinate set
     * it to latitude/longitude.
     */
    public double latitudeGaoDe;

    public double longitudeGaoDe;

    @SerializedName("city_id")
    public int cityId = -1;

    @SerializedName("city_name")
    public String cityName;

    @SerializedName("searchid")
    public String searchId;

    @SerializedName("srctag")
    public String srcTag;

    public String getPoiId() {
        return uid;
    }

    public int getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getAddress() {
        return address;
    }
}
