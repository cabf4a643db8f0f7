/*
 * Holds one POI lookup answer, which fromDropOffInfo can build from a DropOffPointInfo plus the
 * caller's request type. The getters stamp this result's searchId onto the RpcPoi objects they
 * return, so each POI carries the search it came from. getBestPoi prefers a recommended endpoint
 * flagged for absorption and falls back to the first plain result.
 */
package com.didi.map.poiconfirm.model;

import com.didi.sdk.util.collection.CollectionUtils;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.dropoff.DropOffPointInfo;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.GeoFence;

import java.util.ArrayList;

/**
 * poi搜索结果
 *
 */
public class PoiSearchResult {

    // 请求类型
    public int requestType = 0;

    public int errorCode = 0;

    public String errorMessage;

    /** 国家区号 */
    public int countryId = -1;

    /** 国家id */
    public String countryCode;

    /** 当前城市区号 */
    public int cityId = -1;

    /** 当前城市名称 */
    public String city;

    public GeoFence geoFence;

    /** 当前坐标经纬度对应的poi搜索结果 */
    public ArrayList<RpcPoi> result;

    public String searchId;

    public String language;

    public ArrayList<String> geofenceTags;

    public boolean globalRecommend = false;

    public ArrayList<RpcPoi> recEndPoints;

    public FenceInfo dropOffFenceInfo;

    /** Whether the answer may be used, as the response gives it. */
    public boolean available;

    /**
     * Stamps the list's POIs in place and returns the same list object, so a null list comes back
     * as null.
     */
    public ArrayList<RpcPoi> getRecEndPoints() {
        if (!CollectionUtils.isEmpty(this.recEndPoints)) {
            for (RpcPoi recPoi : this.recEndPoints) {
                recPoi.searchId = searchId;
            }
        }
        return this.recEndPoints;
    }

    /**
     * Example: recEndPoints [A with is_recommend_absorb 0, B with 1, C with 1] returns B, and C is
     * not stamped because the loop stops at B. With no flagged endpoint, it returns result.get(0).
     * With both lists empty or null, it returns null.
     */
    public RpcPoi getBestPoi() {
        RpcPoi rightRec = null;
        if (!CollectionUtils.isEmpty(recEndPoints)) {
            for (RpcPoi poi : recEndPoints) {
                poi.searchId = searchId;
                // isBaseInfoValid is checked first, so base_info is read only after that check
                // passes.
                if (poi.isBaseInfoValid()
                        && poi.base_info.is_recommend_absorb == 1) {
                    rightRec = poi;
                    break;
                }
            }
        }

        if (rightRec == null && !CollectionUtils.isEmpty(result)) {
            rightRec = result.get(0);
        }

        // Stamps the fallback POI taken from result, which the loop above never touched.
        if (rightRec != null) {
            rightRec.searchId = searchId;
        }
        return rightRec;
    }

    public ArrayList<RpcPoi> getResultPois() {
        if (!CollectionUtils.isEmpty(result)) {
            for (RpcPoi poi : result) {
                poi.searchId = searchId;
            }
        }

        return result;
    }

    /**
     * pInfo must not be null. The field available is not set here and keeps its default of false.
     * The lists are assigned by reference, so they are shared with pInfo.
     */
    public static PoiSearchResult fromDropOffInfo(DropOffPointInfo pInfo, int requestType) {
        PoiSearchResult result = new PoiSearchResult();
        result.errorCode = pInfo.errno;
        result.errorMessage = pInfo.errmsg;
        result.countryId = pInfo.countryId;
        result.countryCode = pInfo.countryCode;
        result.cityId = pInfo.cityId;
        result.city = pInfo.city;
        result.geoFence = pInfo.geoFence;
        result.searchId = pInfo.searchId;
        result.language = pInfo.language;
        result.geofenceTags = pInfo.geofenceTags;
        result.result = pInfo.result;
        result.recEndPoints = pInfo.recEndPoints;
        result.dropOffFenceInfo = pInfo.dropOffFenceInfoArray;
        result.requestType = requestType;
        // Only the exact value 1 turns globalRecommend on. Zero or any other number leaves it
        // false.
        result.globalRecommend = (pInfo.globalRecommendAbsorb == 1);
        return result;
    }
}
