package com.didi.map.model;

import com.didi.sdk.address.address.entity.AboardInfo;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.ReverseStationsInfo;
import com.sdk.poibase.model.poi.StationInfo;
import com.sdk.poibase.model.poi.StationV2Info;

import java.util.ArrayList;

/**
 * The start point as the map flow hands it to its pages: the address, whether it was recommended,
 * and what the start point service said around it (fence, stations, cards, texts).
 */
public class DepartureAddress {

    public Address address;
    public boolean isRecommendPoi;
    public boolean isSubRecommendPoi;
    public boolean isCrossRecommendPoi;
    public String departureDisplayName;
    /** How the point was chosen (1 from the start point service). */
    public int source;
    public String tip;
    public ArrayList<Address> destinations;
    public ArrayList<String> special_locations;
    public AboardInfo aboardInfo;
    public FenceInfo fenceInfo;
    public int showStationInfo;
    public StationInfo stationInfo;
    public StationV2Info stationV2Info;
    public ReverseStationsInfo.DepartureRecCardInfor departureRecInfor;
    public boolean isShowDepartureRecCard;
    public String carPoolExtraMsg;
    public String bubble_desc;
    public String start_bottom_side_desc;
    public String start_right_side_desc;
    public String start_parking_property;
    public int countryId = -1;
    public String countryCode;

    public DepartureAddress(Address address, boolean isRecommendPoi, boolean isSubRecommendPoi, String displayName) {
        this.address = address;
        this.isRecommendPoi = isRecommendPoi;
        this.isSubRecommendPoi = isSubRecommendPoi;
        this.departureDisplayName = displayName;
    }

    public DepartureAddress(Address address, boolean isRecommendPoi, boolean isSubRecommendPoi, String displayName, int source) {
        this(address, isRecommendPoi, isSubRecommendPoi, displayName);
        this.source = source;
    }

    public Address getAddress() {
        return address;
    }

    public boolean isRecommendPoi() {
        return isRecommendPoi;
    }
}
