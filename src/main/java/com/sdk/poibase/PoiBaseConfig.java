package com.sdk.poibase;

import android.text.TextUtils;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

/**
 * The POI library's settings that come from the remote toggles.
 */
public class PoiBaseConfig {

    /** Toggle that lists the business types whose destination pin stays at suggestion level. */
    private static final String SUG_LEVEL_TOGGLE = "map_poi_sug_level_business";
    private static final String SUG_LEVEL_PARAM = "business_types";

    private static volatile PoiBaseConfig sInstance;

    private PoiBaseConfig() {
    }

    public static PoiBaseConfig getInstance() {
        if (sInstance == null) {
            synchronized (PoiBaseConfig.class) {
                if (sInstance == null) {
                    sInstance = new PoiBaseConfig();
                }
            }
        }
        return sInstance;
    }

    /**
     * Whether the business type takes its places at suggestion level, so that the pin keeps the
     * given place instead of moving to a recommended point: true when the toggle is on and its
     * comma-separated list names the type.
     */
    public boolean isSugLevel(String businessType) {
        if (TextUtils.isEmpty(businessType)) {
            return false;
        }
        IToggle toggle = Apollo.getToggle(SUG_LEVEL_TOGGLE);
        if (toggle == null || !toggle.allow() || toggle.getExperiment() == null) {
            return false;
        }
        String types = toggle.getExperiment().getStringParam(SUG_LEVEL_PARAM, "");
        for (String type : types.split(",")) {
            if (businessType.equals(type.trim())) {
                return true;
            }
        }
        return false;
    }
}
