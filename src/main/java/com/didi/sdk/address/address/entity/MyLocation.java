/*
 * Gson-mapped serializable record of a location: address texts, coordinates, integer score, click
 * and cotype values, and display strings. Nine fields carry SerializedName keys. uid and hotName
 * have none, so Gson matches them only by their own field names.
 */
package com.didi.sdk.address.address.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MyLocation implements Serializable {
    @SerializedName("oldaddr")
    public String oldAddr;

    @SerializedName("address")
    public String address;

    @SerializedName("score")
    public int score;
    @SerializedName("click")
    public int click;

    /**
     * Latitude and longitude are held as strings, not numbers, so no numeric parsing happens in
     * this class.
     */
    @SerializedName("lat")
    public String lat;
    @SerializedName("lng")
    public String lng;

    @SerializedName("cotype")
    public int cotype;

    @SerializedName("srctag")
    public String srctag;

    @SerializedName("displayname")
    public String displayName;

    public String uid;

    public String hotName;


    @Override
    public String toString() {
        return "MyLocation{" +
                "oldAddr='" + oldAddr + '\'' +
                ", address='" + address + '\'' +
                ", score=" + score +
                ", click=" + click +
                ", lat='" + lat + '\'' +
                ", lng='" + lng + '\'' +
                ", cotype=" + cotype +
                ", srctag='" + srctag + '\'' +
                ", displayName='" + displayName + '\'' +
                ", uid='" + uid + '\'' +
                ", hotName='" + hotName + '\'' +
                '}';
    }
}
