/*
 * Holds OpRegionConfig entries in a HashMap keyed by Integer.
 */
package com.didi.bike.ebike.data.home;

import com.didi.bike.ebike.data.config.OpRegionConfig;

import java.util.HashMap;

public class RegionHistory {

    public HashMap<Integer, OpRegionConfig> regions;
}
