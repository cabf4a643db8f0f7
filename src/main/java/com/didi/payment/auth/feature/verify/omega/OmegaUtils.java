/*
 * Sends analytics events through the Omega SDK and tags each one with a source value derived from
 * the calling project. The shorter overloads feed into the three-argument one, adding an empty map
 * or the default project where one is missing. As a result, every event sent carries a source
 * entry.
 */
package com.didi.payment.auth.feature.verify.omega;

import android.text.TextUtils;

import com.didi.payment.auth.open.feature.param.ProjectName;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: Omega 封装类
 */
public class OmegaUtils {

    /**
     * 事件追踪
     *
     * @param eventName
     */
    public static void event(String eventName) {
        // A fresh mutable map is needed because the source key is written into it before sending.
        event(eventName, new HashMap<>());
    }

    /**
     * 事件追踪
     *
     * @param eventName
     * @param params
     */
    public static void event(String eventName, Map<String, Object> params) {
        // Events sent without an explicit project are attributed to ProjectName.DIDI.
        event(ProjectName.DIDI, eventName, params);
    }

    /**
     * 事件追踪
     *
     * @param source
     * @param eventName
     * @param params
     */
    public static void event(ProjectName source, String eventName, Map<String, Object> params) {

        String sourceValue = getSource(source);
        if (!TextUtils.isEmpty(sourceValue)) {
            // This writes into the caller's own map, so a map that is reused keeps the source
            // entry afterwards.
            params.put(OmegaConstant.EventKey.SOURCE, sourceValue);
        }

        OmegaSDK.trackEvent(eventName, params);
    }

    /**
     * Maps the project enum to its source value; entries not listed here, such as LOVEOLD, fall
     * through to the DIDI value.
     */
    private static String getSource(ProjectName projectName) {
        switch (projectName) {
            case DIDI:
                return OmegaConstant.EventValue.DIDI;
            case SODA:
                return OmegaConstant.EventValue.SODA;
            case BLORD:
                return OmegaConstant.EventValue.BLORD;
            case DIENTERPRISE:
                return OmegaConstant.EventValue.DIENTERPRISE;
        }
        return OmegaConstant.EventValue.DIDI;
    }

}
