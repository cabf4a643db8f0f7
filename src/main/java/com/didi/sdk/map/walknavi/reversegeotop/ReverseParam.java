package com.didi.sdk.map.walknavi.reversegeotop;

/**
 * Parameters of a reverse-geocoding request: the point to resolve, where the user is, and who
 * asks.
 */
public class ReverseParam {

    public int productid;
    /** The access key; used when none is known for productid. */
    public String accKey;
    public boolean isPassenger;
    /** The point to resolve. */
    public double reverseLat;
    public double reverseLng;
    /** Where the user is, with the accuracy (metres) and provider of that location. */
    public double userLat;
    public double userLng;
    public float accuracy;
    public String provider;
    public boolean isHistory;
    public boolean isFence;
    public boolean isFilterRecom;
    public String phoneNum;
    public String passengerId;
    /** The server's strategy code for choosing the places. */
    public int strategy;
    /** The map the point was taken on ("soso", "gmap", ...) and its SDK. */
    public String mapType;
    public String mapSdkType;
    /** The zoom level of the map, as text; not sent when empty. */
    public String maplevel;
}
