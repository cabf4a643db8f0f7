/*
 * Priority queue of scanned BLE devices that also holds per-device maps for a count and a maximum
 * RSSI.
 */
package com.quavinex.blackhorse.biz.bluetooth;

import com.didi.bike.bluetooth.easyble.scanner.model.BleDevice;

import java.util.HashMap;
import java.util.PriorityQueue;

public class BleDevicePriorityList extends PriorityQueue<BleDevice> {

    private HashMap<BleDevice, Integer> mCountMap = new HashMap<>();

    private HashMap<BleDevice, Integer> mMaxRssi = new HashMap<>();
}
