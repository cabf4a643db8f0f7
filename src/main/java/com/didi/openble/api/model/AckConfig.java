/*
 * Plain holder pairing an ack string with the Bluetooth SN it belongs to.
 */
package com.didi.openble.api.model;

public class AckConfig {
    public String ack;
    public String bluetoothSn;
}
