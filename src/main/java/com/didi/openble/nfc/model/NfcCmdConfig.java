/*
 * Mutable settings for a command run; the product line defaults to BIKE and scanTimeout defaults
 * to 10 * 1000.
 */
package com.didi.openble.nfc.model;

import com.didi.openble.common.constant.ProductLine;

public class NfcCmdConfig {

    public ProductLine productLine = ProductLine.BIKE;

    public String bluetoothSn;

    public String cmdTag;

    public long scanTimeout = 10 * 1000;
}
