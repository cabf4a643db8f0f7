/*
 * Holds power-off circle configs in a HashMap keyed by Integer.
 */
package com.didi.bike.ebike.data.home;

import com.didi.bike.ebike.data.config.PowerOffCircleConfig;

import java.util.HashMap;

public class PowerOffCircleHistory {

    public HashMap<Integer, PowerOffCircleConfig> regions;
}
