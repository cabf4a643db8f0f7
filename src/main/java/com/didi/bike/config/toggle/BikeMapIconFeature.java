/*
 * Feature exposing map icon settings for bike and ebike, each read from the toggle's config.
 */
package com.didi.bike.config.toggle;

import com.didi.bike.config.BaseFeature;

public class BikeMapIconFeature extends BaseFeature {
    public String getBikeMapIcon() {
        // Any getter here returns its default, such as "" for the icons or 45 for width, whenever
        // no config was set.
        return getConfigValue("bikeMapIcon_3x", "");
    }

    public String getEbikeMapIcon() {
        return getConfigValue("ebikeMapIcon_3x", "");
    }

    public int getBikeSubmenuNumId() {
        return getConfigValue("bikeSubmenuNumId", 309);
    }

    public int getEbikeSubmenuNumId() {
        return getConfigValue("ebikeSubmenuNumId", 363);
    }

    public int getWidth() {
        return getConfigValue("width", 45);
    }

    public int getHeight() {
        return getConfigValue("height", 30);
    }

    @Override
    public String getFeatureKey() {
        return "app_bike_map_icon";
    }
}
