/*
 * Reads walk-line settings from Apollo toggles and falls back to hard-coded values. getLineType
 * walks a nested JSON config, keyed first by business id, then by order type, then by map type,
 * and uses a per-map default when no value is found. Refresh intervals and the start-point minimum
 * distance come from experiment params on two other toggles.
 */
package com.didi.sdk.map.walknavi.util;

import android.text.TextUtils;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

import org.json.JSONException;
import org.json.JSONObject;

public class WalkLineApolloUtil {

    private static final String WALK_LINE_TOGGLE_NAME = "android_passenger_map_walkline_toggle";
    private static final String WALK_LINE_REFRESH_INTERVAL_APOLLO_NAME = "android_walkline_refresh_interval_toggle";
    private static final String WALK_LINE_REFRESH_START_POINT_MIN_DISTANCE_APOLLO_NAME = "android_walkline_start_min_dis_toggle";
    private static final String NATIVE_STARIGHT_PARAM_NAME = "native_straight";
    private static final String REQUEST_SERVER_PARAM_NAME = "request_server";
    private static final String MIN_DISTANCE_PARAM_NAME = "min_distance";


    /**
     * @return the type of the line to be drawn
     */
    public static int getLineType(String configName, String businessIdName, String orderTypeName, String mapTypeName) {
        // When the toggle is off, the whole config lookup is skipped and the native default is
        // used.
        IToggle toggle = Apollo.getToggle(WALK_LINE_TOGGLE_NAME);
        if (toggle.allow()) {
            IExperiment experiment = toggle.getExperiment();
            String lineConfig = experiment.getParam(configName, "");
            if (!TextUtils.isEmpty(lineConfig)) {
                try {
                    JSONObject lineConfigJson = new JSONObject(lineConfig);
                    // The "default" business block is consulted only when the business id key is
                    // absent. If the business block exists but lacks the order-type or map-type
                    // key, the code falls through to nativeDefaultConfig without trying "default".
                    // Example: {"default":{"1":{"hawaii":2}}} with business "260", order "1", map
                    // "hawaii" returns 2; adding an empty "260":{} block makes it return 3.
                    if (lineConfigJson.has(businessIdName)) {
                        JSONObject bussinessConfigJson = lineConfigJson.getJSONObject(businessIdName);
                        if (bussinessConfigJson.has(orderTypeName)) {
                            JSONObject findConfigJosn = bussinessConfigJson.getJSONObject(orderTypeName);
                            if (findConfigJosn.has(mapTypeName)) {
                                return findConfigJosn.getInt(mapTypeName);
                            }
                        }
                    } else if (lineConfigJson.has("default")) {
                        JSONObject bussinessConfigJson = lineConfigJson.getJSONObject("default");
                        if (bussinessConfigJson.has(orderTypeName)) {
                            JSONObject findConfigJosn = bussinessConfigJson.getJSONObject(orderTypeName);
                            if (findConfigJosn.has(mapTypeName)) {
                                return findConfigJosn.getInt(mapTypeName);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return nativeDefaultConfig(mapTypeName);
    }

    /**
     * Matching ignores case. Hawaii, google, an unknown name and null all give 3; only tencent
     * gives 1.
     */
    private static int nativeDefaultConfig(String mapTypeName) {
        if ("hawaii".equalsIgnoreCase(mapTypeName)) {
            return 3;
        } else if ("tencent".equalsIgnoreCase(mapTypeName)) {
            return 1;
        } else if ("google".equalsIgnoreCase(mapTypeName)) {
            return 3;
        }
        //default line type if can't find the typeName
        return 3;
    }

    /**
     * get Calculate Route from server interval
     *
     * @return interval in {@code ms}, {@code -1} if the toggle is off
     */
    public static int getCalulateRouteFromServerInterval() {
        return getRefreshInterval(REQUEST_SERVER_PARAM_NAME);
    }

    /**
     * get Draw native straight line interval
     *
     * @return unity {@code ms}
     */
    public static int getDrawNativeStraightLineInterval() {
        return getRefreshInterval(NATIVE_STARIGHT_PARAM_NAME);
    }

    private static int getRefreshInterval(String paramName) {
        IToggle toggle = Apollo.getToggle(WALK_LINE_REFRESH_INTERVAL_APOLLO_NAME);
        if (toggle.allow()) {
            IExperiment experiment = toggle.getExperiment();
            // The param is in seconds and is converted to milliseconds, so 5 becomes 5000. A
            // missing param with the toggle on yields -1 × 1000 = -1000, not -1.
            Integer refreshInterval = experiment.getParam(paramName, -1);
            return refreshInterval * 1000;
        } else {
            return -1;
        }
    }

    /**
     * get start point(driver start point) min distance
     */
    public static int getStartPointMinDistance() {
        // The result is 10 both when the toggle is off and when the param is missing.
        IToggle toggle = Apollo.getToggle(WALK_LINE_REFRESH_START_POINT_MIN_DISTANCE_APOLLO_NAME);
        if (toggle.allow()) {
            IExperiment experiment = toggle.getExperiment();
            return experiment.getParam(MIN_DISTANCE_PARAM_NAME, 10);
        } else {
            return 10;
        }
    }

}
