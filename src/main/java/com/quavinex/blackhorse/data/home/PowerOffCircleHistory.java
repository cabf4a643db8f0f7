/*
 * Holds power-off circle configurations keyed by integer city id; the map is null until it is
 * assigned.
 */
package com.quavinex.blackhorse.data.home;

import com.quavinex.blackhorse.data.config.bh.PowerOffCircleConfig;

import java.util.HashMap;

/**
 * 记录上一次的请求结果
 */
public class PowerOffCircleHistory {

    public HashMap<Integer, PowerOffCircleConfig> configsByCityId;

}
