/*
 * Supplies map settings: a fixed flag for server-controlled edge absorbing, and a minimum map
 * level read from an Apollo toggle's experiment parameter.
 */
package com.didi.map.poiconfirm.util;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

public class PoiConfirmApollo {
    private static final String MAP_FIRSTPAGE_ANDROID_TOPLIMIT = "map_firstpage_android_viewlevel_toplimit";
    private static final String MIN_LEVEL = "min_level";
    private static final float MIN_LEVEL_VAL = 14;

    /**
     * @return 地图吸边控制权是否交给server，当前固定为true
     */
    public static boolean absorbControlByServer() {
        return true;
    }

    /**
     * 根据apollo设置地图的最小level
     * @return 地图最小level
     */
    public static float getMinLevelVal() {
        IToggle toggle = Apollo.getToggle(MAP_FIRSTPAGE_ANDROID_TOPLIMIT);
        // When the toggle is off, the level falls back to 14; when it is on, min_level is read
        // with 14 passed as the default.
        if (toggle.allow()) {
            return toggle.getExperiment().getParam(MIN_LEVEL, MIN_LEVEL_VAL).floatValue();
        } else {
            return MIN_LEVEL_VAL;
        }
    }
}
