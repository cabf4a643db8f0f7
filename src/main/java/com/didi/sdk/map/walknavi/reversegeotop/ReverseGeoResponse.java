package com.didi.sdk.map.walknavi.reversegeotop;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The reply of the reverse-geocoding service for the end of a walk line: errno 0 on success, the
 * city, and the boarding guidance of the place when it has one.
 */
public class ReverseGeoResponse implements Serializable {

    @SerializedName("errno")
    public int errno;

    @SerializedName("errmsg")
    public String errmsg;

    @SerializedName("city_id")
    public int cityId;

    /** Null when the place has no boarding guidance. */
    @SerializedName("aboard_info")
    public AboardInfo aboardInfo;

    /** How to board at the place; type "1" and "2" are places where no walk line is drawn. */
    public static class AboardInfo implements Serializable {

        @SerializedName("type")
        public String type;

        @SerializedName("title")
        public String title;
    }
}
