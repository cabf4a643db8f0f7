/*
 * Supplies destination-pin settings: absorption is reported as always server-controlled, and the
 * minimum zoom level comes from an Apollo toggle's experiment parameter, with 14 used when the
 * toggle is off.
 */
package com.didi.map.destinationselector.util;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

public class DestinationPinApollo {
    private static final String MAP_FIRSTPAGE_ANDROID_TOPLIMIT = "map_firstpage_android_viewlevel_toplimit";
    private static final float MIN_LEVEL_VAL = 14f;
    private static final String MIN_LEVEL = "min_level";

    /**
     * 兜底
     * 是否为服务端控制吸附
     */
    public static boolean absorbControlByServer() {
        return true;
    }

    /**
     * 获取zoom最小值，如果开关关闭，则返回默认值
     */
    public static float getMinLevelVal() {
        IToggle toggle = Apollo.getToggle(MAP_FIRSTPAGE_ANDROID_TOPLIMIT);
        if (toggle.allow()) {
            // 14 is also passed to getParam as its fallback value.
            return toggle.getExperiment().getParam(MIN_LEVEL, MIN_LEVEL_VAL).floatValue();
        }
        return MIN_LEVEL_VAL;
    }
}
