/*
 * Gathers everything an address request needs in a mutable, serializable set of public fields and
 * turns it into the parts of a request: getParamMap builds the query, getHeaderMap the headers and
 * getBodyMap the body. The user id and phone are read from getUserInfoCallback, not from the
 * token-like fields, so a missing callback gives empty strings for both. copy and clone give an
 * independent searchFilter map but share every other reference, such as the two addresses and the
 * callback.
 */
package com.sdk.poibase;

import android.content.Context;
import android.text.TextUtils;

import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * What an address search or recommendation request needs: who asks, for which product and place type, from where, and the query.
 */
public class AddressParam implements Serializable, Cloneable {

    public int addressType = 1;
    public String token;
    public String phoneNum;
    public int productid;
    public String accKey;
    public int accessKeyId;
    public String mapType;
    public String sdkMapType;
    public String lang;
    /**
     * getParamMap puts this value as it is, without the empty-string fallback the other string
     * fields get.
     */
    public String coordinate_type = "gcj02";
    public String callerId;
    public boolean isGlobalRequest;
    public int passengerType;
    public int city_id = -1;
    public RpcPoiBaseInfo currentAddress;
    public RpcPoiBaseInfo targetAddress;
    public String query;
    public int order_type;
    public String assist;
    public String mansearch = "0";
    public int is_no_cache;
    public int is_test;
    public String entrance;
    public int resPolymerization;
    public int cityLimit;
    public int isNeedToolBar;
    public boolean isNeedLoading;
    public int requestSearchType = -1;
    public int startIndex;
    public HashMap<String, Object> searchFilter;
    public String departure_time;
    public String requester_type;
    public String extendParams;
    public float fontScale;
    public AddressGetUserInfoCallback getUserInfoCallback;
    public boolean hideHomeCompany;
    public boolean isCrossCity;
    public boolean canSelectCity = true;
    public boolean showAllCity;
    public boolean showSelectCity;
    public boolean isDispalyDestinationMapEntrance;
    public boolean isDisplayTrafficReport;
    public String enterPoiConfirmPageType;
    public String callFrom;
    public int recCount;
    public String recId;
    public String searchHint;
    public long selectTime;
    public String wifiInfor;
    /** Kept for the page that opened the selection; the request does not send it. */
    public Object managerCallback;

    /** The user id: from the sign-in callback when there is one. */
    public String getUid() {
        // With no callback the id is the empty string, and getParamMap sends that as user_id.
        return getUserInfoCallback == null ? "" : getUserInfoCallback.getUid();
    }

    /** 1 for a start point search, 2 for a destination, else the place type itself. */
    public int getFilterType() {
        return addressType;
    }

    /** The same copy as {@link #copy()}, under the name the waypoint rows call. */
    @Override
    public AddressParam clone() {
        return copy();
    }

    public AddressParam copy() {
        try {
            // super.clone makes a shallow field-by-field copy; only searchFilter is then copied
            // into a new HashMap, so filter edits on the copy don't reach this object, while the
            // address objects and the callback stay shared.
            AddressParam copy = (AddressParam) super.clone();
            copy.searchFilter = searchFilter == null ? null : new HashMap<>(searchFilter);
            return copy;
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so this branch is not reached; wrapping it keeps
            // copy free of a checked exception.
            throw new IllegalStateException(e);
        }
    }

    public Map<String, String> getHeaderMap() {
        Map<String, String> header = new HashMap<>();
        // The ticket header is left out when token is null or empty, while lang is always sent, as
        // an empty string when unset.
        if (!TextUtils.isEmpty(token)) {
            header.put("ticket", token);
        }
        header.put("lang", lang == null ? "" : lang);
        return header;
    }

    public Map<String, Object> getBodyMap() {
        Map<String, Object> body = new HashMap<>();
        // Only extendParams goes into the body, and only when it is not null; an empty string is
        // still sent.
        if (extendParams != null) {
            body.put("extend_param", extendParams);
        }
        return body;
    }

    /** The query parameters every address request carries. */
    public static Map<String, Object> getParamMap(Context context, AddressParam param) {
        Map<String, Object> map = new HashMap<>();
        // A null param gives an empty map rather than an exception; context is not used here.
        if (param == null) {
            return map;
        }
        map.put("token", param.token == null ? "" : param.token);
        map.put("user_id", param.getUid());
        map.put("phone", param.getUserInfoCallback == null ? "" : param.getUserInfoCallback.getPhoneNumber());
        map.put("productid", param.productid);
        map.put("acc_key", param.accKey == null ? "" : param.accKey);
        map.put("access_key_id", param.accessKeyId);
        map.put("map_type", param.mapType == null ? "" : param.mapType);
        map.put("coordinate_type", param.coordinate_type);
        map.put("lang", param.lang == null ? "" : param.lang);
        map.put("caller_id", param.callerId == null ? "" : param.callerId);
        map.put("passenger_type", param.passengerType);
        map.put("requester_type", param.requester_type == null ? "" : param.requester_type);
        // Locations are optional: each lat/lng pair is added only when its address is set, e.g. a
        // null targetAddress leaves out select_lat and select_lng.
        if (param.currentAddress != null) {
            map.put("user_loc_lat", param.currentAddress.lat);
            map.put("user_loc_lng", param.currentAddress.lng);
        }
        if (param.targetAddress != null) {
            map.put("select_lat", param.targetAddress.lat);
            map.put("select_lng", param.targetAddress.lng);
        }
        if (param.departure_time != null) {
            map.put("departure_time", param.departure_time);
        }
        return map;
    }

    /**
     * Another name for getParamMap, returning the same map.
     */
    public static Map<String, Object> toParamMap(Context context, AddressParam param) {
        return getParamMap(context, param);
    }
}
