package com.sdk.poibase.homecompany.param;

import android.content.Context;

import com.google.gson.Gson;
import com.sdk.poibase.CommonParam;
import com.sdk.poibase.model.RpcPoi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Uploads the places kept on the phone: home, company, whether they are switched on, and the
 * recent places of each caller and place type.
 */
public class BatchUpdateParam extends CommonParam {

    public RpcPoi homeInfo;
    public RpcPoi companyInfo;
    /** 1 when home and company are switched on. */
    public int switchStatus;
    /** 1 when search history is kept. */
    public int searchSwitch;
    /** When home and company were last changed here, in seconds. */
    public int updateTime;
    public String requestScene;
    public int addressType;
    public List<? extends BatchPoiInfoParam> poi_info;

    /** The places of one caller ("anycar", "dolphin") and place type (1 start, 2 end). */
    public static class BatchPoiInfoParam implements Serializable {
        public String caller;
        public int type;
        public List<RpcPoi> pois = new ArrayList<>();

        public BatchPoiInfoParam(String caller, int type) {
            this.caller = caller;
            this.type = type;
        }

        public void addPoi(RpcPoi poi) {
            if (poi != null) {
                pois.add(poi);
            }
        }
    }

    /** The same places grouped by caller and type, as local records give them. */
    public static class PoiGroup extends BatchPoiInfoParam {
        public PoiGroup(String caller, int type) {
            super(caller, type);
        }
    }

    @Override
    public Map<String, Object> getParamMap(Context context) {
        Map<String, Object> map = getCommonParam(context);
        if (userId != null) {
            map.put("user_id", userId);
        }
        if (requestScene != null) {
            map.put("request_scene", requestScene);
        }
        return map;
    }

    @Override
    public HashMap<String, Object> getBodyMap() {
        HashMap<String, Object> body = new HashMap<>();
        Gson gson = new Gson();
        body.put("switch_status", switchStatus);
        body.put("search_switch", searchSwitch);
        body.put("update_time", updateTime);
        if (homeInfo != null) {
            body.put("home_info", gson.toJson(homeInfo));
        }
        if (companyInfo != null) {
            body.put("company_info", gson.toJson(companyInfo));
        }
        if (poi_info != null) {
            body.put("poi_info", gson.toJson(poi_info));
        }
        return body;
    }
}
