/*
 * Reads walking-line settings from Apollo toggles: a nested JSON threshold, refresh intervals and
 * a minimum start distance. Each setting falls back to a hard-coded default when its toggle is off
 * or its value is missing.
 */
package com.didi.sdk.map.walknavi.walkhelper;

import android.text.TextUtils;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.Toggle;

import org.json.JSONException;
import org.json.JSONObject;

public class WalkApolloConfig {

    /**
     * 获取步行起终点偏差距离阈值和规划步行线可用地图类型
     *
     * @param channelKey Apollo配置的key
     * @param mapChannel 地图渠道，不存在时取 default
     * @param walkType 步行类型
     * @param mapType 不同的地图类型，如： tencent、hawaii、google等
     */
    public static int getConfigValue(String channelKey, String mapChannel, String walkType, String mapType) {
        // The expected value has the shape {channel: {walkType: {mapType: int}}}. For example,
        // {"default":{"1":{"tencent":50}}} with mapChannel "x", walkType "1" and mapType "tencent"
        // finds no "x" entry, takes "default" and returns 50.
        Toggle toggle = Apollo.getToggle("android_passenger_map_walkline_toggle");
        if (toggle.allow()) {
            String value = toggle.getExperiment().getParam(channelKey, "");

            if (!TextUtils.isEmpty(value)) {
                try {
                    JSONObject root = new JSONObject(value);

                    // "default" is consulted only when mapChannel is absent altogether. If the
                    // channel exists but lacks walkType or mapType, the code falls through to
                    // getVendorType, not to "default".
                    if (root.has(mapChannel)) {
                        JSONObject channel = root.getJSONObject(mapChannel);

                        if (channel.has(walkType)) {
                            JSONObject distance = channel.getJSONObject(walkType);

                            if (distance.has(mapType)) {
                                return distance.getInt(mapType);
                            }
                        }
                    } else if (root.has("default")) {
                        JSONObject channel = root.getJSONObject("default");

                        if (channel.has(walkType)) {
                            JSONObject distance = channel.getJSONObject(walkType);

                            if (distance.has(mapType)) {
                                return distance.getInt(mapType);
                            }
                        }
                    }

                } catch (JSONException e) {
                    // Malformed JSON, or a non-object or non-integer value at any level, ends up
                    // here and then falls back to getVendorType.
                    e.printStackTrace();
                }
            }
        }

        return getVendorType(mapType);
    }

    // 未配置时按地图类型给出默认值
    private static int getVendorType(String mapType) {
        // Only "tencent" gives 1; "hawaii", "google", unknown names and a null mapType all give 3.
        if ("hawaii".equalsIgnoreCase(mapType)) {
            return 3;
        } else if ("tencent".equalsIgnoreCase(mapType)) {
            return 1;
        } else if ("google".equalsIgnoreCase(mapType)) {
            return 3;
        }

        return 3;
    }

    public static int getRequestServerInterval() {
        return getRefreshIntervalMs("request_server");
    }

    public static int getNativeStraightInterval() {
        return getRefreshIntervalMs("native_straight");
    }

    /**
     * Converts the configured seconds to milliseconds, so 5 becomes 5000. When the toggle is off
     * the result is -1, but a missing key gives -1 × 1000 = -1000.
     */
    private static int getRefreshIntervalMs(String key) {
        Toggle toggle = Apollo.getToggle("android_walkline_refresh_interval_toggle");
        if (toggle.allow()) {
            // The unboxing assumes the stored value is an Integer; a null value throws.
            return toggle.getExperiment().getParam(key, Integer.valueOf(-1)) * 1000;
        }

        return -1;
    }

    /**
     * 规划步行线触发案例的步行距离差阈值
     */
    public static int getStartMinDistance() {
        Toggle toggle = Apollo.getToggle("android_walkline_start_min_dis_toggle");
        if (toggle.allow()) {
            // Returns 10 when the experiment has no min_distance, the same value as when the
            // toggle is off.
            return toggle.getExperiment().getParam("min_distance", Integer.valueOf(10));
        }

        return 10;
    }

}
