package com.sdk.poibase.model;

import java.io.Serializable;

/**
 * The base information of a place: id, names, address, city and coordinates with their system
 * ("gcj02" or "wgs84").
 */
public class RpcPoiBaseInfo implements Serializable {

    public String poi_id;
    public String displayname;
    /** The whole name of a sub-POI (the display name may be shortened). */
    public String fullname;
    public String address;
    public String addressAll;
    public double lat;
    public double lng;
    public String coordinate_type = "gcj02";
    public int city_id = -1;
    public String city_name;
    public int countryId = -1;
    public String countryCode;
    /** The country code in its canonical (ISO) form. */
    public String canonicalCountryCode;
    /** The place's category name and code; type is the kind of place the server gives it. */
    public String category;
    public String categoryCode;
    public int type;
    /** Where the place came from (search, history, "home", "company"...). */
    public String srctag;
    public String searchId;
    /** Id of the recommendation this place came from. */
    public String recId;
    /** 1 when the pin should be pulled onto this place. */
    public int is_recommend_absorb;
    /** Priority of the place among recommended points; a higher weight wins a label collision. */
    public double weight;
    public String specialPoiTag;
    /** Labels shown beside the name; the first is shown. */
    public java.util.ArrayList<RpcPoiBaseInfoTag> poi_tag;
    /** Walking distance in metres and time in seconds from the user to the place. */
    public int walkDistance;
    public int walkTime;
    /** 1 when a confirmation should pop up for this place, with its reason. */
    public int confirmPop;
    public String confirmPopReason;
    public int textType;
    public int countDownTime;

    @Override
    public String toString() {
        return "RpcPoiBaseInfo{poi_id=" + poi_id + ", displayname=" + displayname + ", lat=" + lat
                + ", lng=" + lng + ", city_id=" + city_id + ", srctag=" + srctag + "}";
    }
}
