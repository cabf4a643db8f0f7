package com.sdk.poibase.model.poi;

import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.startpoint.StartPointInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of the start point service for the pin: the start point answer with the fences, stations,
 * special places and cards around the pin.
 */
public class ReverseStationsInfo extends StartPointInfo {

    @SerializedName("gray_start_points")
    public ArrayList<RpcPoi> grayStartPoints;

    @SerializedName("special_poi_list")
    public String specialPoiList;

    @SerializedName("geofence")
    public GeoFence geoFence;

    @SerializedName("location_tags")
    public ArrayList<String> geofenceTags;

    @SerializedName("station_info_v2")
    public StationV2Info stationInfoV2;

    @SerializedName("special_poi_guidance")
    public SpecialPoiGuidance specialPoiGuidance;

    @SerializedName("departure_rec_card")
    public DepartureRecCardInfor depatureRecCardInfor;

    @SerializedName("carpool_extra_msg")
    public String carPoolExtraMsg;

    /** 1 when the recommended points ripple on the map. */
    @SerializedName("recom_ripple")
    public int recomRipple;

    /** The card that recommends a nearby start point. */
    public static class DepartureRecCardInfor implements Serializable {
        /** 1 when the card is shown. */
        @SerializedName("is_show_departure_card")
        public int isShowDeparureCard;
        public String title;
        public String content;
    }

    /** The start point the pin goes to: the recommended absorbing point, else the first place. */
    public RpcPoi getDefaultPoi() {
        return getDepartureAddress();
    }

    public ArrayList<RpcPoi> getRecommendPois() {
        return getRecStartPoints();
    }

    public ArrayList<RpcPoi> getResultPois() {
        return getList();
    }
}
