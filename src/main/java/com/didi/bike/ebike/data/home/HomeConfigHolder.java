/*
 * Holds power-off region configs keyed by integer; the map starts null.
 */
package com.didi.bike.ebike.data.home;

import com.didi.bike.ebike.data.config.PowerOffRegionConfig;

import java.util.HashMap;

/**
 * 首页配置
 */
public class HomeConfigHolder {

    public HashMap<Integer, PowerOffRegionConfig> configs;
}
