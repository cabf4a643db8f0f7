package com.sdk.poibase.model.common;

import java.io.Serializable;

/**
 * A common place of the user (home, company) with its names, coordinates and city.
 */
public class RpcCommonPoi implements Serializable {

    /** 3 for home, 4 for company. */
    public int type;
    public String name;
    public String displayName;
    public String address;
    public String addressDetail;
    public double latitude;
    public double longitude;
    public int cityId;
    public String cityName;
    public int countryID;
    public String countryCode;
    public String poi_id;
    public String searchId;
    public String srcTag;
    public String specialPoiTag;
}
