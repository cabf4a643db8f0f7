/*
 * Holds the data attached to a destination pin: the POI or station it sits on, whether the user
 * chose it by hand and a custom name, all fixed at construction, plus a title, nearby POIs, fence,
 * station and source that are set afterwards. Of the later fields, only the title can be read back
 * here.
 */
package com.didi.map.destinationselector.model;

import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.StationInfo;

import java.util.ArrayList;

/**
 * pin点的附属信息
 */
public class DestinationPinInfo {
    /**
     * 站点或者POI地址
     */
    private RpcPoi poi;
    /**
     * 是否为手动选择
     */
    private boolean manual;
    /**
     * 自定义的名字
     */
    private String name;
    /**
     * 自定义的title
     */
    private String title;
    /**
     * 周边Poi列表
     */
    private ArrayList<RpcPoi> nearbyPois;
    /**
     * 围栏
     */
    private FenceInfo fence;
    /**
     * 站点
     */
    private StationInfo station;
    /**
     * source：pin来源
     */
    private int source;

    /**
     * poi, manual and name have no setters, so a pin with different values needs a new instance.
     */
    public DestinationPinInfo(RpcPoi poi, boolean manual, String name) {
        this.poi = poi;
        this.manual = manual;
        this.name = name;
    }

    public RpcPoi getPoi() {
        return poi;
    }

    public boolean isManual() {
        return manual;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setNearbyPois(ArrayList<RpcPoi> nearbyPois) {
        this.nearbyPois = nearbyPois;
    }

    public void setStation(StationInfo station) {
        this.station = station;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setFence(FenceInfo fence) {
        this.fence = fence;
    }
}
