package com.sdk.poibase.model.poi;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Request of the start point service for the pin: the start point parameters, plus whether fences
 * and recommendations are wanted, the source of the request and extra parameters.
 */
public class PoiInfoParam extends StartInfoParam {

    public boolean isFence;
    public boolean isFirstLaunch;
    public boolean isFilterRecom = true;
    public String requestSrcType;
    public String requsterType;
    public String extendParams;

    @Override
    public HashMap<String, Object> getParamMap(Context context) {
        HashMap<String, Object> params = super.getParamMap(context);
        params.put("is_fence", isFence ? 1 : 0);
        params.put("is_first_launch", isFirstLaunch ? 1 : 0);
        params.put("is_filter_recom", isFilterRecom ? 1 : 0);
        if (!TextUtils.isEmpty(requestSrcType)) {
            params.put("request_source_type", requestSrcType);
        }
        if (!TextUtils.isEmpty(requsterType)) {
            params.put("requester_type", requsterType);
        }
        if (!TextUtils.isEmpty(extendParams)) {
            params.put("extend_param", extendParams);
        }
        return params;
    }

    /** Headers of the request to the url: the session token when there is one. */
    public Map<String, String> getHeaderMap(String url) {
        Map<String, String> header = new HashMap<>();
        if (!TextUtils.isEmpty(token)) {
            header.put("ticket", token);
        }
        return header;
    }
}
