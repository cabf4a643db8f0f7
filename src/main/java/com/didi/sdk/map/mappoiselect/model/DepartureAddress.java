/*
 * Holds one start point. The place, whether it was recommended and the name to show are fixed by
 * the constructor and have only getters. Everything else the start point service returns is set
 * afterwards through setters and stays null, or 0 for showStationInfo, until then. Setters store
 * the given reference as it is, so a list passed in is shared with the caller. The three
 * constructor fields are protected so that DeparturePoiModel can return the place under its own
 * getter names.
 */
package com.didi.sdk.map.mappoiselect.model;

import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.ReverseStationsInfo;
import com.sdk.poibase.model.poi.SpecialPoiGuidance;
import com.sdk.poibase.model.poi.StationInfo;
import com.sdk.poibase.model.poi.StationV2Info;

import java.util.ArrayList;

/**
 * The start point the pin stands on: the place, whether it was recommended, and what the start
 * point service said around it (fence, stations, special place guidance, recommended cards).
 */
public class DepartureAddress {

    /**
     * Read directly by DeparturePoiModel's getPoiInfo, getRpcPoi and getPoi.
     */
    protected RpcPoi address;
    protected boolean isRecommendPoi;
    protected String displayName;
    private String language;
    private String searchId;
    private SpecialPoiGuidance specialPoiGuidance;
    private ArrayList<String> geofenceTags;
    private ArrayList<RpcPoi> recommendDestinations;
    private int showStationInfo;
    private FenceInfo fenceInfo;
    private StationInfo stationInfo;
    private StationV2Info stationV2Info;
    private ReverseStationsInfo.DepartureRecCardInfor departureRecCardInfor;
    private String carPoolExtraMsg;

    /**
     * No argument is checked; a null place is stored and later returned as null.
     */
    public DepartureAddress(RpcPoi address, boolean isRecommendPoi, String displayName) {
        this.address = address;
        this.isRecommendPoi = isRecommendPoi;
        this.displayName = displayName;
    }

    public RpcPoi getAddress() {
        return address;
    }

    public boolean isRecommendPoi() {
        return isRecommendPoi;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getSearchId() {
        return searchId;
    }

    public void setSearchId(String searchId) {
        this.searchId = searchId;
    }

    public SpecialPoiGuidance getSpecialPoiGuidance() {
        return specialPoiGuidance;
    }

    public void setSpecialPoiGuidance(SpecialPoiGuidance specialPoiGuidance) {
        this.specialPoiGuidance = specialPoiGuidance;
    }

    public ArrayList<String> getGeofenceTags() {
        return geofenceTags;
    }

    public void setGeofenceTags(ArrayList<String> geofenceTags) {
        this.geofenceTags = geofenceTags;
    }

    /**
     * Its setter is named setRecDestination rather than setRecommendDestinations; both use
     * recommendDestinations.
     */
    public ArrayList<RpcPoi> getRecommendDestinations() {
        return recommendDestinations;
    }

    public void setRecDestination(ArrayList<RpcPoi> destinations) {
        this.recommendDestinations = destinations;
    }

    /**
     * Returns 0 until setShowStationInfo is called.
     */
    public int getShowStationInfo() {
        return showStationInfo;
    }

    public void setShowStationInfo(int showStationInfo) {
        this.showStationInfo = showStationInfo;
    }

    public FenceInfo getFenceInfo() {
        return fenceInfo;
    }

    public void setFenceInfo(FenceInfo fenceInfo) {
        this.fenceInfo = fenceInfo;
    }

    public StationInfo getStationInfo() {
        return stationInfo;
    }

    public void setStationInfo(StationInfo stationInfo) {
        this.stationInfo = stationInfo;
    }

    /**
     * The getter and setter are spelt differently (getStationv2Info, setStationInfoV2) but share
     * stationV2Info.
     */
    public StationV2Info getStationv2Info() {
        return stationV2Info;
    }

    public void setStationInfoV2(StationV2Info stationV2Info) {
        this.stationV2Info = stationV2Info;
    }

    public ReverseStationsInfo.DepartureRecCardInfor getDepartureRecCardInfor() {
        return departureRecCardInfor;
    }

    /**
     * The setter ends in Info while its getter ends in Infor; both use departureRecCardInfor.
     */
    public void setDepartureRecCardInfo(ReverseStationsInfo.DepartureRecCardInfor info) {
        this.departureRecCardInfor = info;
    }

    public String getCarPoolExtraMsg() {
        return carPoolExtraMsg;
    }

    public void setCarPoolExtraMsg(String carPoolExtraMsg) {
        this.carPoolExtraMsg = carPoolExtraMsg;
    }
}
