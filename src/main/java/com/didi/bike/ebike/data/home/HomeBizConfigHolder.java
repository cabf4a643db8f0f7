/*
 * Holds a map of region configs keyed by integer, null until assigned.
 */
package com.didi.bike.ebike.data.home;

import com.didi.bike.ebike.data.config.RegionConfig;

import java.util.HashMap;

public class HomeBizConfigHolder {

    public HashMap<Integer, RegionConfig> configs;
}
