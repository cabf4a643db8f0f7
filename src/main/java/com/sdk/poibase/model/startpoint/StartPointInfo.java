/*
 * Holds the Gson-mapped start-point response: recommended start points, reverse-geocode results,
 * fence, station and region data. The getters copy the response-level searchId onto each returned
 * RpcPoi and its base_info, changing the lists in place. getDepartureAddress picks the default
 * start: the first recommended point flagged is_recommend_absorb == 1, otherwise the first
 * reverse-geocode result.
 */
package com.sdk.poibase.model.startpoint;

import com.didi.sdk.util.collection.CollectionUtil;
import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.StationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取起点列表数据类
 */
public class StartPointInfo extends HttpResultBase {

    /**
     * 智能推荐起点列表
     */
    @SerializedName("rec_start_points")
    public ArrayList<RpcPoi> recStartPoints;

    @SerializedName("rgeo_result")
    public ArrayList<RpcPoi> result;

    @SerializedName("poi_site")
    public List<CarTypeStartPointInfo> allTypePointInfo;

    @SerializedName("rec_start_fence_info")
    public FenceInfo startFenceInfo;

    @SerializedName("station_info")
    public StationInfo stationInfo;

    @SerializedName("search_id")
    public String searchId;

    @SerializedName("carpool_require_trace_id")
    public String carpollTraceId;

    @SerializedName("canonical_country_code")
    public String canonicalCountryCode;

    /**
     * countryId and cityId stay -1 when the response lacks those keys, because Gson keeps the
     * field initializer when it builds the object through the no-arg constructor.
     */
    @SerializedName("country_id")
    public int countryId = -1;

    // 城市名
    @SerializedName("city")
    public String city;

    // 城市id
    @SerializedName("city_id")
    public int cityId = -1;

    // 国家码
    @SerializedName("country_code")
    public String countryCode;

    // 客户端语言
    @SerializedName("lang")
    public String language;

    @SerializedName("rec_destination")
    public ArrayList<RpcPoi> recDestination;

    /**
     * 是否显示站点信息。1显示，0不显示
     */
    @SerializedName("main_scene_show_station_info")
    public int showStationInfo;

    /**
     * Returns the same list object, which may be null or empty, after tagging each entry and its
     * base_info with searchId.
     */
    public ArrayList<RpcPoi> getRecStartPoints() {

        if (!CollectionUtil.isEmpty(recStartPoints)) {
            for (RpcPoi poi : recStartPoints) {
                poi.searchId = searchId;
                if (poi.isBaseInforNotEmpty()) {
                    poi.base_info.searchId = searchId;
                }
            }
        }
        return recStartPoints;
    }


    /**
     * 获取默认的起点（推荐吸附的起点 > 地址列表第一个）
     */
    public RpcPoi getDepartureAddress() {

        // The loop stops at the first flagged point, so entries after it are not tagged with
        // searchId.
        RpcPoi poi = null;
        if (!CollectionUtil.isEmpty(recStartPoints)) {
            for (RpcPoi rpcPoi : recStartPoints) {
                rpcPoi.searchId = searchId;
                if (rpcPoi.isBaseInforNotEmpty()) {
                    rpcPoi.base_info.searchId = searchId;
                }
                // 标记为推荐上车点，则直接返回
                if (rpcPoi.isBaseInforNotEmpty()
                        && rpcPoi.base_info.is_recommend_absorb == 1) {
                    poi = rpcPoi;
                    break;
                }
            }
        }
        // Example: if recStartPoints holds three points and none has is_recommend_absorb == 1, the
        // first entry of result is used; if both lists are empty, the method returns null.
        if (poi == null && !CollectionUtil.isEmpty(result)) {
            poi = result.get(0);
        }
        // Gives the fallback result entry the searchId as well; its base_info is not tagged on
        // this path.
        if (poi != null) {
            poi.searchId = searchId;
        }
        return poi;
    }

    /**
     * Same tagging as getRecStartPoints, applied to the reverse-geocode list, which is returned as
     * is.
     */
    public ArrayList<RpcPoi> getList() {
        if (!CollectionUtil.isEmpty(result)) {
            for (RpcPoi poi : result) {
                poi.searchId = searchId;
                if (poi.isBaseInforNotEmpty()) {
                    poi.base_info.searchId = searchId;
                }
            }
        }
        return result;
    }

}
