/*
 * Maps a city id to that city's RegionConfig; the map is null until assigned.
 */
package com.quavinex.blackhorse.data.home;

import com.quavinex.blackhorse.data.config.bh.RegionConfig;

import java.util.HashMap;

/**
 * <p/>
 * 服务区各个城市数据缓存
 */
public class RegionCache {
    public HashMap<Integer, RegionConfig> regionsByCity;
}
