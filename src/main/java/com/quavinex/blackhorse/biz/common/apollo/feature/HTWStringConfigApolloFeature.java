/*
 * Looks up a JSON parameter by key and maps its "cn" object onto the requested class.
 */
package com.quavinex.blackhorse.biz.common.apollo.feature;

import com.didi.bike.utils.JsonUtil;
import com.quavinex.blackhorse.biz.common.apollo.BikeApolloFeature;

import org.json.JSONException;
import org.json.JSONObject;

public class HTWStringConfigApolloFeature extends BikeApolloFeature {

    @Override
    public String getFeatureName() {
        return "app_htw_string_config";
    }

    public <T> T getConfig(String key, Class<T> clazz) {
        try {
            String content = getParam(key, "{}");
            JSONObject contentObj = new JSONObject(content);
            // With the "{}" default there is no "cn" object, so getJSONObject throws and the
            // method returns null; a "cn" value that is not an object does the same.
            String contentZh = contentObj.getJSONObject("cn").toString();
            return JsonUtil.fromJson(contentZh, clazz);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
