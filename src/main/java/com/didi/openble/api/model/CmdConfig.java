/*
 * Public settings for one Bluetooth command: target SN, scan options, command, product line and
 * free-form parameters.
 */
package com.didi.openble.api.model;

import com.didi.openble.api.constant.BleCmdEnum;
import com.didi.openble.common.constant.ProductLine;

import java.util.Map;

public class CmdConfig {

    public String bluetoothSn;
    public boolean needScan;
    public long scanTimeout;
    public BleCmdEnum bleCmd;
    public ProductLine productLine;
    public Map<String, Object> params;

    /**
     * By default the product line is BIKE, scanning is on and scanTimeout is 10000; callers
     * overwrite the public fields directly.
     */
    public CmdConfig() {
        productLine = ProductLine.BIKE;
        needScan = true;
        scanTimeout = 10000;
    }
}
