/*
 * Wraps one chosen RpcPoi with the extra data gathered around it: a recommendation flag, the
 * display name shown for the point, special guidance, geofence tags, a language value, recent
 * destination recommendations, station info with its show switch, fence info and a reverse-geocode
 * trace id. The constructor fixes the POI, the recommendation flag and the display name. Every
 * other field starts null or zero and is filled through setters. No method validates or copies
 * what it is given, so lists and objects are shared with whoever set them.
 */
package com.didi.map.poiconfirm.model;

import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.SpecialPoiGuidance;
import com.sdk.poibase.model.poi.StationInfo;

import java.util.ArrayList;

public class PoiConfirmAddress {
    private RpcPoi address;

    /**
     * Defaults to false and has no setter, so only the constructor can change it.
     */
    private boolean isRecommendPoi = false;

    private String departureDisplayName;

    // 特殊引导信息
    private SpecialPoiGuidance specialPoiGuidance;

    // 地址的标签
    private ArrayList<String> geofenceTags;

    // 附加字段，内部使用
    private String language;

    // prim: 近期目的地推荐数据
    private ArrayList<RpcPoi> mRecommendDestinations;

    // prim: 上下车点
    private StationInfo stationInfo;

    /**
     * Raw flag; isShowStationInfo treats only the value 1 as true, so the default 0 or any other
     * number, such as 2, reads as false.
     */
    private int showStationInfo;

    // 围栏信息
    private FenceInfo fenceInfo;

    /**
     * 逆地址解析traceid
     */
    private String currentTraceid;

    /**
     * displayName becomes the value later read by getPoiConfirmDisplayName; address may be null,
     * as nothing here checks it.
     */
    public PoiConfirmAddress(RpcPoi address, boolean isRecommendPoi, String displayName) {
        this.address = address;
        this.isRecommendPoi = isRecommendPoi;
        this.departureDisplayName = displayName;
    }

    public RpcPoi getAddress() {

        return address;
    }

    public void setAddress(RpcPoi address) {

        this.address = address;
    }

    /**
     * @deprecated 请使用 {@link #isRecommendPoi()}
     */
    @Deprecated
    public boolean isSubPoi() {
        // Returns the same value as isRecommendPoi.
        return isRecommendPoi();
    }

    public boolean isRecommendPoi() {
        return isRecommendPoi;
    }

    /**
     * 获取上车点名
     */
    public String getPoiConfirmDisplayName() {
        return departureDisplayName;
    }

    /**
     * 设置上车点名
     *
     * @param displayName
     */
    public void setPoiConfirmDisplayName(String displayName) {
        departureDisplayName = displayName;
    }

    /**
     * 获取特殊引导信息
     */
    public SpecialPoiGuidance getSpecialPoiGuidance() {

        return specialPoiGuidance;
    }

    /**
     * 设置特殊引导信息
     * @param specialPoiGuidance
     */
    public void setSpecialPoiGuidance(SpecialPoiGuidance specialPoiGuidance) {
        this.specialPoiGuidance = specialPoiGuidance;
    }

    public ArrayList<String> getGeofenceTags() {

        // Returns the stored list itself, so changes the caller makes to it show up in this
        // object.
        return geofenceTags;
    }

    public void setGeofenceTags(ArrayList<String> geofenceTags) {
        this.geofenceTags = geofenceTags;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setRecommendDestinations(ArrayList<RpcPoi> desList) {
        mRecommendDestinations = desList;
    }

    public ArrayList<RpcPoi> getRecommendDestinations() {
        return mRecommendDestinations;
    }

    public StationInfo getStationInfo() {
        return stationInfo;
    }

    public void setStationInfo(StationInfo stationInfo) {
        this.stationInfo = stationInfo;
    }

    public int getShowStationInfo() {
        return showStationInfo;
    }

    public boolean isShowStationInfo() {
        return showStationInfo == 1;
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

    public String getCurrentTraceid() {
        return currentTraceid;
    }

    public void setCurrentTraceid(String currentTraceid) {
        this.currentTraceid = currentTraceid;
    }
}
