/*
 * Parses JSON text stored under a caller-chosen key and maps its "cn" object onto the requested
 * class.
 */
package com.didi.bike.htw.biz.apollo;

import com.didi.bike.apollo.BikeApolloFeature;
import com.didi.bike.utils.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class HTWStringConfigApolloFeature extends BikeApolloFeature {

    @Override
    public String getFeatureName() {
        return "app_htw_string_config";
    }

    /**
     * Any JSONException is printed and gives null. This happens when the text is not JSON or when
     * "cn" is missing or is not an object. The default "{}" has no "cn", so an unset key also
     * gives null.
     */
    public <T> T getStringCongfig(String para, Class<T> tClass) {
        try {
            JSONObject result = new JSONObject(getParam(para, "{}")).getJSONObject("cn");
            return JsonUtil.objectFromJson(result.toString(), tClass);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
