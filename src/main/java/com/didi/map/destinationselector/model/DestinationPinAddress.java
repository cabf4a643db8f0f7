/*
 * Carries the destination pin's address together with its display name and a recommend flag, plus
 * extra data that callers attach later: guidance, geofence tags and their language, station info,
 * fence info, recommended destinations and the request trace id. Only the address, the flag and
 * the name come through the constructor. Every other field stays null or 0 until its setter runs.
 */
package com.didi.map.destinationselector.model;

import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.SpecialPoiGuidance;
import com.sdk.poibase.model.poi.StationInfo;

import java.util.ArrayList;

public class DestinationPinAddress {
    /**
     * 是否为推荐点
     */
    private boolean isRecommendPoi;
    //上车点地址
    private RpcPoi address;
    //用于展示的起点名称
    private String departureDisplayName;
    //用于声明上车点（标签、引导、动效）
    private SpecialPoiGuidance specialPoiGuidance;
    //用于上车点诱导
    private ArrayList<String> geofenceTags;
    //fence的language
    private String language;
    // 机场火车站textView是否显示
    private int showStationInfo;
    // 机场火车站textView的文案
    private StationInfo stationInfo;
    // 上车点围栏信息，用于地图绘制，动态染色
    private FenceInfo fenceInfo;
    // 当前请求的traceid
    private String currentTraceid;


    /**
     * The isSubPoi argument becomes the recommend flag. There is no setter for that flag, so it is
     * fixed for the lifetime of the object.
     */
    public DestinationPinAddress(RpcPoi address, boolean isSubPoi, String name) {
        this.address = address;
        isRecommendPoi = isSubPoi;
        departureDisplayName = name;
    }

    public RpcPoi getAddress() {
        return address;
    }

    public void setAddress(RpcPoi address) {
        this.address = address;
    }

    /**
     * Returns exactly what isRecommendPoi returns.
     */
    @Deprecated
    public boolean isSubPoi() {
        return isRecommendPoi();
    }

    public boolean isRecommendPoi() {
        return isRecommendPoi;
    }

    public String getDepartureDisplayName() {
        return departureDisplayName;
    }


    public void setDepartureDisplayName(String departureDisplayName) {
        this.departureDisplayName = departureDisplayName;
    }

    public SpecialPoiGuidance getSpecialPoiGuidance() {
        return this.specialPoiGuidance;
    }

    public void setSpecialPoiGuidance(SpecialPoiGuidance specialPoiGuidance) {
        this.specialPoiGuidance = specialPoiGuidance;
    }

    /**
     * Returns the stored list reference itself, so changes made through it show up in this object.
     */
    public ArrayList<String> getGeofenceTags() {
        return geofenceTags;
    }

    /**
     * Keeps the caller's list reference rather than a copy.
     */
    public void setGeofenceTags(ArrayList<String> geofenceTags) {
        this.geofenceTags = geofenceTags;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * 推荐目的地
     */
    private ArrayList<RpcPoi> mRecommendDestinations;

    /**
     * Stores the caller's list reference. The getter returns that same list, so later edits by
     * either side are shared.
     */
    public void setRecommendDestinations(ArrayList<RpcPoi> destinations) {
        mRecommendDestinations = destinations;
    }

    /**
     * 获取推荐目的地列表
     */
    public ArrayList<RpcPoi> getRecommendDestinations() {
        return mRecommendDestinations;
    }


    public StationInfo getStationInfo() {
        return stationInfo;
    }

    public void setStationInfo(StationInfo stationInfo) {
        this.stationInfo = stationInfo;
    }

    /**
     * Kept as an int exactly as set. It stays 0 until setShowStationInfo is called.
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

    /**
     * Null until setCurrentTraceid is called.
     */
    public String getCurrentTraceid() {
        return currentTraceid;
    }

    public void setCurrentTraceid(String traceid) {
        currentTraceid = traceid;
    }


}
