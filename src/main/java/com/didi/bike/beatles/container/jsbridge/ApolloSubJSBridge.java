/*
 * Answers two web-page bridge calls about experiment flags. Each call looks up a FeatureFlag by
 * the request's "name" through the experiment service and replies through the callback exactly
 * once on every path. enableApollo reports the flag's state as 1 or 0. dataFromApollo returns the
 * flag's string values for a list of requested keys.
 */
package com.didi.bike.beatles.container.jsbridge;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.experiment.FeatureFlag;
import com.didi.bike.beatles.container.util.JSONUtil;
import com.didi.bike.beatles.container.util.LogUtil;
import com.didi.onehybrid.jsbridge.CallbackFunction;

import org.json.JSONArray;
import org.json.JSONObject;

class ApolloSubJSBridge {

    ApolloSubJSBridge() {
        LogUtil.i("ApolloSubJSBridge init");
    }

    /**
     * A missing name and an unknown flag both reply {"enable":0}, the same as a disabled flag. For
     * example, {"name":"x"} with an enabled flag replies {"enable":1}.
     */
    void enableApollo(JSONObject paras, CallbackFunction callback) {
        LogUtil.i("ApolloSubJSBridge enableApollo: " + paras);
        if (paras.has("name")) {
            String name = paras.optString("name");
            FeatureFlag experiment = AmmoxBizService.getExperimentService().getFlag(name);
            if (experiment == null) {
                JSONObject result = new JSONObject();
                JSONUtil.put(result, "enable", 0);
                callback.onCallBack(result);
            } else {
                JSONObject result = new JSONObject();
                JSONUtil.put(result, "enable", experiment.isEnabled() ? 1 : 0);
                callback.onCallBack(result);
            }
        } else {
            JSONObject result = new JSONObject();
            JSONUtil.put(result, "enable", 0);
            callback.onCallBack(result);
        }
    }

    void dataFromApollo(JSONObject paras, CallbackFunction callback) {
        LogUtil.i("ApolloSubJSBridge dataFromApollo: " + paras);
        // Either field is enough to enter this branch. A missing or non-array "keys" still ends in
        // an empty callback, so in practice keys must be given.
        if (paras.has("name") || paras.has("keys")) {
            String name = paras.optString("name");
            JSONArray keys = paras.optJSONArray("keys");
            if (keys == null) {
                callback.onCallBack();
                return;
            }
            FeatureFlag experiment = AmmoxBizService.getExperimentService().getFlag(name);
            if (experiment == null) {
                callback.onCallBack();
                return;
            }
            // One entry is added per key, read with an empty-string default. For example, keys
            // ["a","b"] reply {"a":…, "b":…}, and an empty keys array replies an empty object.
            JSONObject result = new JSONObject();
            for (int i = 0; i < keys.length(); i++) {
                String key = keys.optString(i);
                String value = experiment.getValue(key, "");
                if (value != null) {
                    JSONUtil.put(result, key, value);
                }
            }
            callback.onCallBack(result);
        } else {
            callback.onCallBack();
        }
    }

}
