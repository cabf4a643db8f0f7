/*
 * Response model for the destination-point request, with fields mapped from JSON keys through
 * SerializedName. The getters copy the response-wide searchId onto each returned RpcPoi, and onto
 * its base_info when isBaseInforNotEmpty is true. This changes the stored objects, so the points
 * keep that searchId after they are handed on. getRecDropOffAddress picks the first point marked
 * for recommended absorption, or falls back to the first reverse-geocode result. getRegoPoint
 * returns the first reverse-geocode result.
 */
package com.sdk.poibase.model.endInfor;

import com.didi.sdk.util.collection.CollectionUtil;
import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.FenceInfo;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 接驾前详情页
 * 接驾前结束点返回信息实体类
 */
public class DestinationPointInfo extends HttpResultBase {
    // 终点推荐信息
    @SerializedName("rec_end_points")
    public ArrayList<RpcPoi> recEndPoints;

    /**
     * Private so that reads go through getDestinationPoint, which stamps searchId before returning
     * it.
     */
    @SerializedName("destination_point")
    private RpcPoi destinationPoint;

    // 整体的 searchId
    @SerializedName("search_id")
    public String searchId;

    /*
      RGEO反查信息
     */
    @SerializedName("rgeo_result")
    public ArrayList<RpcPoi> result;

    @SerializedName("country_id")
    public int countryId = -1;     // 国家ID

    @SerializedName("city_id")
    public int cityId = -1;     // 城市ID

    @SerializedName("country_code")
    public String countryCode;

    @SerializedName("lang")
    public String language;

    @SerializedName("city")
    public String city;     // 当前城市描述

    @SerializedName("location_tags")
    public ArrayList<String> geofenceTags;     //围栏信息

    /**
     * 停车信息
     */
    @SerializedName("park_info")
    public DestationParkInfor parkInfor;

    /**
     * 围栏信息
     */
    @SerializedName("hit_end_fence_info")
    public FenceInfo dropOffFenceInfoArray;

    /**
     * 推荐终点列表，并为每个点写入 searchId
     *
     * @return
     */
    public ArrayList<RpcPoi> getRecEndPoints() {
        // A null or empty list is returned unchanged, so callers can still receive null.
        if (!CollectionUtil.isEmpty(recEndPoints)) {
            for (RpcPoi point : recEndPoints) {
                point.searchId = searchId;

                if (point.isBaseInforNotEmpty()) {
                    point.base_info.searchId = searchId;
                }
            }
            return recEndPoints;
        } else {
            return recEndPoints;
        }
    }

    public RpcPoi getDestinationPoint() {
        if (destinationPoint != null) {
            destinationPoint.searchId = searchId;
            if(destinationPoint.isBaseInforNotEmpty()) {
                destinationPoint.base_info.searchId = searchId;
            }
        }

        return destinationPoint;
    }

    /**
     * 返回推荐吸附的终点，没有时取反查结果的第一个
     *
     * @return
     */
    public RpcPoi getRecDropOffAddress() {
        RpcPoi recDropOffAddress = null;
        if (!CollectionUtil.isEmpty(recEndPoints)) {
            for (RpcPoi point : recEndPoints) {
                point.searchId = searchId;

                if (point.isBaseInforNotEmpty()) {
                    point.base_info.searchId = searchId;
                }

                // Example: points A (is_recommend_absorb 0), B (1), C (1) return B. C is not
                // stamped with searchId because the loop stops at B.
                if (point.isBaseInforNotEmpty()) {
                    // 当找到 推荐时，就将它完整的信息给出
                    if (point.base_info.is_recommend_absorb == 1) {
                        recDropOffAddress = point;
                        break;
                    }
                }
            }
        }

        // 当推荐的地址点不存在的时候，给用户展示一个反查信息的第一个
        if (recDropOffAddress == null && !CollectionUtil.isEmpty(result)) {
            recDropOffAddress = result.get(0);
        }

        if (recDropOffAddress != null) {
            recDropOffAddress.searchId = searchId;
        }

        return recDropOffAddress;
    }

    /*
     * RGEO反查信息
     */

    public ArrayList<RpcPoi> getRegoList() {
        if (!CollectionUtil.isEmpty(result)) {
            for (RpcPoi point : result) {
                point.searchId = searchId;

                if (point.isBaseInforNotEmpty()) {
                    point.base_info.searchId = searchId;
                }
            }
            return result;
        } else {
            return result;
        }
    }

    /**
     * 逆地址解析点
     * 反查给的点，有可能为空。默认拿反查返回的地址中的第一个点
     *
     * @return
     */
    public RpcPoi getRegoPoint() {

        // getRegoList stamps searchId on every reverse-geocode point and returns the same list as
        // result, so result.get(0) is its first, already stamped, element.
        ArrayList<RpcPoi> rgeoList = getRegoList();
        if (!CollectionUtil.isEmpty(rgeoList)) {
            return result.get(0);
        }

        return null;
    }
}
