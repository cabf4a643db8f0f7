/*
 * Declares the Bluetooth surface the bridge exposes to a mini program, grouped as adapter control,
 * device discovery and lookup, BLE connection and GATT work, then paired on/off event
 * registrations, ending with onDestroy for teardown. Requests that need options take them as a
 * JSONObject. Every method returns void, so each call other than onDestroy answers only through
 * its BridgeCallback.
 */
package com.bralavan.dimina.bridge.plugin.bluetooth;

import com.didi.dimina.container.bridge.callback.BridgeCallback;

import org.json.JSONObject;

/**
 * The mini program's Bluetooth API (the names of {@link com.didi.dimina.container.bridge.InternalJSMethod}):
 * each call answers through its callback; the on/off calls set and clear the listener of an event.
 */
public interface BluetoothApi {

    /**
     * Adapter-level calls such as this one take no options, only the callback that receives the
     * answer.
     */
    void openBluetoothAdapter(BridgeCallback callback);

    void closeBluetoothAdapter(BridgeCallback callback);

    void startBluetoothDevicesDiscovery(JSONObject params, BridgeCallback callback);

    void stopBluetoothDevicesDiscovery(BridgeCallback callback);

    void getConnectedBluetoothDevices(JSONObject params, BridgeCallback callback);

    void getBluetoothDevices(JSONObject params, BridgeCallback callback);

    void getBluetoothAdapterState(BridgeCallback callback);

    /**
     * The connection and GATT calls from here through setBLEMTU each take a JSONObject of options
     * alongside the callback.
     */
    void createBLEConnection(JSONObject params, BridgeCallback callback);

    void closeBLEConnection(JSONObject params, BridgeCallback callback);

    void getBLEDeviceServices(JSONObject params, BridgeCallback callback);

    void getBLEDeviceRSSI(JSONObject params, BridgeCallback callback);

    void getBLEDeviceCharacteristics(JSONObject params, BridgeCallback callback);

    void makeBluetoothPair(JSONObject params, BridgeCallback callback);

    void notifyBLECharacteristicValueChange(JSONObject params, BridgeCallback callback);

    void readBLECharacteristicValue(JSONObject params, BridgeCallback callback);

    void writeBLECharacteristicValue(JSONObject params, BridgeCallback callback);

    void setBLEMTU(JSONObject params, BridgeCallback callback);

    /**
     * Each on call is followed by its off counterpart, and both take only a callback, with no
     * options.
     */
    void onBluetoothDeviceFound(BridgeCallback callback);

    void offBluetoothDeviceFound(BridgeCallback callback);

    void onBluetoothAdapterStateChange(BridgeCallback callback);

    void offBluetoothAdapterStateChange(BridgeCallback callback);

    void onBLEConnectionStateChange(BridgeCallback callback);

    void offBLEConnectionStateChange(BridgeCallback callback);

    void onBLECharacteristicValueChange(BridgeCallback callback);

    void offBLECharacteristicValueChange(BridgeCallback callback);

    /**
     * Closes every connection and stops listening; the bridge is not used again.
     */
    void onDestroy();
}
