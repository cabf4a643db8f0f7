/*
 * Holds a lookup response for a point: error status, country and city, geofence data, a search id,
 * plain results and recommended confirm points. Each getter writes the stored searchId into the
 * RpcPoi objects it returns. getRecPoiConfirmAddress picks one best point.
 */
package com.didi.map.poiconfirm.model;

import com.didi.sdk.util.collection.CollectionUtil;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.dropoff.DropOffPointInfo;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.GeoFence;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public class PoiConfirmReverseInfo {

    @PoiConfirmType
    public int poiConfirmType = 0;
    public static final int DROP_OFF_POI_CONFIRM_TYPE = 1;
    public static final int DEPARTURE_POI_CONFIRM_TYPE = 2;
    /**
     * SOURCE retention drops the annotation at compile time, so it only documents which ints are
     * meant and enforces nothing at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PoiConfirmType{}


    public int errno = 0;
    public String errmsg;

    public int countryId = -1;
    public String countryCode;
    public int cityId = -1;
    public String city;
    public GeoFence geoFence;

    public String searchId;
    public String language;
    public ArrayList<String> geofenceTags;
    public ArrayList<RpcPoi> regoResult;
    /**
     * Poi上下车点数据集合
     * 对应终点接口的recommend_end_pois
     * 对应起点接口recommended_pickup_pois
     */
    public ArrayList<RpcPoi> recPoiConfirmPoints;

    /**
     * 围栏数据
     */
    public FenceInfo recPoiConfirmFenceInfo;

    /**
     * 上下车点 全局纠偏话术 0不展示。1 展示
     */
    public boolean isGlobalRecAbsorb = false;

    /**
     * Writes searchId into every point in place before returning the same list; a null or empty
     * list is returned untouched.
     */
    public ArrayList<RpcPoi> getPoiConfirmPoints() {
        if (!CollectionUtil.isEmpty(recPoiConfirmPoints)) {
            for (RpcPoi rpcPoi : recPoiConfirmPoints) {
                rpcPoi.searchId = searchId;
            }
        }
        return recPoiConfirmPoints;
    }

    public RpcPoi getRecPoiConfirmAddress() {
        RpcPoi rpcPoi = null;
        if (!CollectionUtil.isEmpty(recPoiConfirmPoints)) {
            // searchId is stamped on each point visited, including those skipped before the match.
            for (RpcPoi poi: recPoiConfirmPoints) {

                poi.searchId = searchId;
                if (poi.isBaseInforNotEmpty() && poi.base_info.is_recommend_absorb == 1) {

                    rpcPoi = poi;
                    break;
                }
            }
        }

        // Example: no point has is_recommend_absorb == 1 and regoResult holds [A, B], so A is
        // returned; with both lists empty the result is null.
        if(rpcPoi == null && !CollectionUtil.isEmpty(regoResult)) {
            rpcPoi = regoResult.get(0);
        }

        if (rpcPoi != null) {
            rpcPoi.searchId = searchId;
        }
        return rpcPoi;
    }

    public ArrayList<RpcPoi> getRegoList() {
        if (!CollectionUtil.isEmpty(regoResult)) {
            for (RpcPoi rpcPoi: regoResult) {
                rpcPoi.searchId = searchId;
            }
        }
        return regoResult;
    }

    /**
     * dropOffPointInfo must not be null. Its lists are assigned, not copied, so later getters
     * stamp searchId on the same RpcPoi objects it holds.
     */
    public static PoiConfirmReverseInfo getReverseInfoFromDroppOf(DropOffPointInfo dropOffPointInfo,
                                                                  @PoiConfirmType int poiConfirmType) {

        PoiConfirmReverseInfo poiConfirmReverseInfo = new PoiConfirmReverseInfo();

        poiConfirmReverseInfo.errno = dropOffPointInfo.errno;
        poiConfirmReverseInfo.errmsg = dropOffPointInfo.errmsg;
        poiConfirmReverseInfo.countryId = dropOffPointInfo.countryId;
        poiConfirmReverseInfo.countryCode = dropOffPointInfo.countryCode;
        poiConfirmReverseInfo.cityId = dropOffPointInfo.cityId;
        poiConfirmReverseInfo.city = dropOffPointInfo.city;
        poiConfirmReverseInfo.geoFence = dropOffPointInfo.geoFence;
        poiConfirmReverseInfo.searchId = dropOffPointInfo.searchId;
        poiConfirmReverseInfo.language = dropOffPointInfo.language;
        poiConfirmReverseInfo.geofenceTags = dropOffPointInfo.geofenceTags;
        poiConfirmReverseInfo.regoResult = dropOffPointInfo.result;
        poiConfirmReverseInfo.recPoiConfirmPoints = dropOffPointInfo.recEndPoints;
        poiConfirmReverseInfo.recPoiConfirmFenceInfo = dropOffPointInfo.dropOffFenceInfoArray;
        poiConfirmReverseInfo.poiConfirmType = poiConfirmType;
        // Only the value 1 maps to true; 0 or any other number gives false.
        poiConfirmReverseInfo.isGlobalRecAbsorb = (dropOffPointInfo.globalRecommendAbsorb == 1) ? true: false;

        return poiConfirmReverseInfo;
    }


}
