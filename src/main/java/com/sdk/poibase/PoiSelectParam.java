package com.sdk.poibase;

import android.content.Context;
import android.text.TextUtils;

import com.sdk.poibase.model.city.RpcCity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * What a POI selection request needs on top of the common parameters: the place type, the city, the chosen start and end, the query and the page options.
 */
public class PoiSelectParam extends CommonParam implements Serializable {

    public int addressType = 1;
    public int placeType;
    public int city_id = -1;
    public String query;
    public String searchHint;
    public int order_type;
    public String assist;
    public String mansearch = "0";
    public int is_no_cache;
    public int is_test;
    public String departure_time;
    public long selectTime;
    public String requestScene;
    public String businessType;
    public String primaryId;
    public int isNeedCommon;
    public float fontScale;
    public AddressGetUserInfoCallback getUserInfoCallback;
    /** Kept for the page that opened the selection; the request does not send it. */
    public Object managerCallback;
    public PoiSelectPointPair startPoiAddressPair;
    public PoiSelectPointPair endPoiAddressPair;
    public boolean hideHomeCompany;
    public boolean isCrossCity;
    public boolean canSelectCity = true;
    public boolean showAllCity;
    public boolean showSelectCity;
    public boolean isDisplayTrafficReport;

    private ArrayList<RpcCity> cities;

    public ArrayList<RpcCity> getCities() {
        return cities;
    }

    public void setCities(ArrayList<RpcCity> cities) {
        this.cities = cities;
    }

    /** The user id: from the sign-in callback when there is one, else the one set. */
    public String getUid() {
        if (getUserInfoCallback != null && !TextUtils.isEmpty(getUserInfoCallback.getUid())) {
            return getUserInfoCallback.getUid();
        }
        return userId == null ? "" : userId;
    }

    @Override
    public Map<String, Object> getParamMap(Context context) {
        Map<String, Object> map = getCommonParam(context);
        map.put("user_id", getUid());
        if (city_id > -1) {
            map.put("city_id", city_id);
        }
        map.put("place_type", placeType);
        if (!TextUtils.isEmpty(query)) {
            map.put("query", query);
        }
        if (!TextUtils.isEmpty(requestScene)) {
            map.put("request_scene", requestScene);
        }
        if (!TextUtils.isEmpty(departure_time)) {
            map.put("departure_time", departure_time);
        }
        return map;
    }
}
