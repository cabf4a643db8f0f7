package com.didi.openble.api.model;

/**
 * A raw command text (key) for the device with the given Bluetooth address (value).
 */
public class KeyValue {
    public String key;
    public String value;
}
