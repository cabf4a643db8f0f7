/*
 * Parses JSON string config items from app_htw_string_config into typed objects.
 */
package com.didi.bike.htw.biz.config;

import com.didi.bike.config.BaseFeature;
import com.didi.bike.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class StringConfig extends BaseFeature {

    /**
     * 读取配置项中"cn"节点的内容并解析为指定类型，解析失败时返回null
     */
    public <T> T getConfigObject(String itemName, Class<T> tClass) {
        try {
            // The fallback "{}" has no "cn" object, so an unset item makes getJSONObject throw and
            // the method returns null.
            String configValue = getConfigValue(itemName, "{}");
            // Only the "cn" object is passed to JsonUtils; any other keys in the item are ignored.
            return JsonUtils.fromJson(new JSONObject(configValue).getJSONObject("cn").toString(), tClass);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getFeatureKey() {
        return "app_htw_string_config";
    }
}
