package com.quavinex.blackhorse.data.home;

import com.quavinex.blackhorse.data.config.bh.OpRegionConfig;

import java.util.HashMap;

/**
 * The operating region configs stored per city id; the map is null until assigned.
 */
public class RegionHistory {
    public HashMap<Integer, OpRegionConfig> regions;
}
