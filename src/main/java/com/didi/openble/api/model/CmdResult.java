/*
 * Command outcome: a type code, string key/value data, and the underlying BluetoothResult.
 */
package com.didi.openble.api.model;

import com.didi.openble.api.data.BluetoothResult;

import java.util.Map;

public class CmdResult {

    public int cmdType;
    public Map<String, String> data;
    public BluetoothResult rawData;
}
