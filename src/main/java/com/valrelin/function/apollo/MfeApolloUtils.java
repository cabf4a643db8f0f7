/*
 * Reads Apollo toggles and their experiment parameters. getApolloParams packs the toggle's allow
 * flag and the experiment's JSON into one object. isAllow returns just the flag, and getParam
 * reads one experiment parameter. A missing toggle counts as not allowed, and a missing experiment
 * gives empty params or a null value.
 */
package com.valrelin.function.apollo;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

import org.json.JSONException;
import org.json.JSONObject;

public class MfeApolloUtils {

    /**
     * 通过表示符号获取相应的参数
     *
     * @param toggleName
     * @return
     */
    public static JSONObject getApolloParams(String toggleName) {
        IToggle toggle = Apollo.getToggle(toggleName);
        boolean isAllow = false;
        if (toggle != null) {
            isAllow = toggle.allow();
        }

        // Result shape is {"enable": boolean, "params": object}. With no toggle the result is
        // {"enable": false, "params": {}}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("enable", isAllow);
            JSONObject param = new JSONObject();
            if (toggle != null) {
                IExperiment experiment = toggle.getExperiment();
                // A null experiment leaves params as an empty object.
                if (experiment != null) {
                    param = experiment.toJsonObject();
                }
            }
            jsonObject.put("params", param);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 是否命中实验组
     */
    public static boolean isAllow(String toggleName) {
        IToggle toggle = Apollo.getToggle(toggleName);
        // Like getApolloParams, a null toggle yields false.
        return toggle != null && toggle.allow();
    }

    public static <T> T getParam(String toggleName,String paramName,T defaultValue) {
        IToggle toggle = Apollo.getToggle(toggleName);
        // A missing toggle or experiment returns null, not defaultValue. defaultValue reaches only
        // experiment.getParam.
        if (toggle == null){
            return null;
        }
        IExperiment experiment = toggle.getExperiment();
        if (experiment == null) {
            return null;
        } else {
            return experiment.getParam(paramName,defaultValue);
        }
    }
}
