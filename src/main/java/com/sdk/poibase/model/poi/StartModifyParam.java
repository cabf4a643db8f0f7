/*
 * Adds order_id, even when null, to the shared parameters from getCommonParam. The body map built
 * here is always empty.
 */
package com.sdk.poibase.model.poi;

import android.content.Context;

import com.sdk.poibase.CommonParam;

import java.util.HashMap;
import java.util.Map;

public class StartModifyParam extends CommonParam {
    public String orderId;

    public HashMap<String,Object> getBodyMap() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        return params;
    }

    public Map<String, Object> getParamMap(Context context) {
        Map<String, Object> params = getCommonParam(context);
        params.put("order_id", orderId);
        return params;
    }
}
