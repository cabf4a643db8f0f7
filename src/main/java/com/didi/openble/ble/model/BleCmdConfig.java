/*
 * Mutable per-command settings with defaults: BIKE product line, scanning on, forced auth off, and
 * a 10 * 1000 = 10000 scan timeout.
 */
package com.didi.openble.ble.model;

import com.didi.openble.common.constant.ProductLine;

public class BleCmdConfig {

    public ProductLine productLine = ProductLine.BIKE;
    public String bluetoothSn;
    public boolean isNeedScan = true;
    public boolean isForceAuth = false;

    public long scanTimeout = 10 * 1000;

    public String cmdTag;

}
