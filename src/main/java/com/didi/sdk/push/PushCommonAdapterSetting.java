/*
 * Supplies the push SDK with a JSON configuration string of the form {"l":[...]} listing push
 * channel entries. getSettings logs and delegates to createProtoJson, which adds the single v4
 * entry built by addPushV4. That entry has a fixed name, version, priority, TLS flag and port. Its
 * write-buffer, timeout, route, heartbeat and config-version fields come from Apollo experiment
 * parameters with defaults.
 */
package com.didi.sdk.push;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.Experiment;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@ServiceInfo
public class PushCommonAdapterSetting implements ISetting {
    private static final String APOLLO_NAME = "common_push_conf";

    @Override
    public String getSettings() {
        PushLog.d("push-debug", "使用了Common adapter逻辑");
        return createProtoJson();
    }

    /**
     * Any JSONException yields an empty string; a null v4 entry leaves the list empty, giving
     * {"l":[]}.
     */
    private static String createProtoJson() {
        try {
            JSONArray list = new JSONArray();

            // v4
            JSONObject obj4 = addPushV4();
            if (obj4 != null) {
                list.put(obj4);
            }

            JSONObject config = new JSONObject();
            config.put("l", list);

            return config.toString();
        } catch (JSONException e) {
            return "";
        }
    }

    private static JSONObject getPushV2() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("name", "push_new");
            jsonObject.put("type", PushItem.LoadType.LOAD_FROM_NAME);
            jsonObject.put("ver", "2");
            jsonObject.put("supportJni2", true);
            jsonObject.put("priority", 2);
            jsonObject.put("tls", true);
            jsonObject.put("port", 25443);
            jsonObject.put("writeBufCheckRepeat", 5);
            jsonObject.put("writeTimeout", 10);

            return jsonObject;
        } catch (JSONException e) {
            return null;
        }
    }

    private static JSONObject addPushV4() {
        try {

            // The tunable fields below are read from this experiment; each getParam call passes a
            // default alongside the parameter name, e.g. 10000 for writeTimeout under w_timeout.
            Experiment apolloObject = Apollo.getToggle("push_sdk_common_push_versison").getExperiment();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("name", "push_new_v2");
            jsonObject.put("type", PushItem.LoadType.LOAD_FROM_NAME);
            jsonObject.put("ver", "4");
            jsonObject.put("supportJni2", true);
            jsonObject.put("priority", 3);
            jsonObject.put("tls", true);
            jsonObject.put("port", 25641);
            jsonObject.put("writeBufCheckRepeat", apolloObject.getParam("wb_chk_rep", 5000));
            jsonObject.put("writeTimeout", apolloObject.getParam("w_timeout", 10000));
            jsonObject.put("routeType", apolloObject.getParam("route_type", 0));
            jsonObject.put("heartBeatInterval", apolloObject.getParam("hb_intvl", 5));
            jsonObject.put("heartBeatRetryInterval", apolloObject.getParam("hb_r_intvl", 5));
            jsonObject.put("confVersion", apolloObject.getParam("conf_ver", 0));

            return jsonObject;
        } catch (JSONException e) {
            // Returning null lets createProtoJson leave the entry out instead of failing.
            return null;
        }
    }

}
