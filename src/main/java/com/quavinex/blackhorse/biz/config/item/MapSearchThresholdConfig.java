/*
 * Experiment config that exposes a search radius parameter, which is 200 when no experiment is
 * set.
 */
package com.quavinex.blackhorse.biz.config.item;

import com.quavinex.blackhorse.biz.config.BaseConfig;

public class MapSearchThresholdConfig extends BaseConfig {

    @Override
    public String getKey() {
        return "hm_map_search_threshold";
    }

    public int getRadius() {
        return getValue("radius", 200);
    }
}
