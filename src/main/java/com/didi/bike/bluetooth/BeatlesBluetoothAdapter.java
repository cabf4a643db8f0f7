/*
 * Adapts the Beatles page bridge's callback type to the mini-program container's Bluetooth bridge.
 * Each public method wraps the page's CallbackFunction with toBridge and calls the
 * BluetoothAdapterBridge method of the same name, passing the page's JSON parameters unchanged.
 * Whatever the bridge reports is handed to the page callback as the same argument array. All
 * Bluetooth state lives in the one bridge this adapter creates.
 */
package com.didi.bike.bluetooth;

import android.content.Context;

import com.bralavan.dimina.bridge.plugin.bluetooth.BluetoothAdapterBridge;
import com.didi.dimina.container.bridge.callback.BridgeCallback;
import com.didi.onehybrid.jsbridge.CallbackFunction;

import org.json.JSONObject;

/**
 * The mini-program Bluetooth API as the Beatles pages call it (BluetoothSubJSBridge). It is the
 * same API as the mini-program container's {@link BluetoothAdapterBridge}, which does the work;
 * the answers go back to the page's callback in the same form.
 */
public class BeatlesBluetoothAdapter {

    /**
     * One bridge per adapter, made in the constructor; the on and off calls of an instance all
     * reach this same bridge.
     */
    private final BluetoothAdapterBridge bridge;

    public BeatlesBluetoothAdapter(Context context) {
        bridge = new BluetoothAdapterBridge(context);
    }

    /**
     * Returns null for a null page callback, so the bridge receives null rather than a wrapper.
     */
    private static BridgeCallback toBridge(final CallbackFunction callback) {
        if (callback == null) {
            return null;
        }
        // A new wrapper is made on each call, so two calls with the same page callback give the
        // bridge two distinct objects.
        return new BridgeCallback() {
            @Override
            public void onCallBack(Object... result) {
                // Forwards the varargs array as is; the page sees the same values, in the same
                // order, that the bridge produced.
                callback.onCallBack(result);
            }
        };
    }

    public void openBluetoothAdapter(CallbackFunction callback) {
        bridge.openBluetoothAdapter(toBridge(callback));
    }

    public void closeBluetoothAdapter(CallbackFunction callback) {
        bridge.closeBluetoothAdapter(toBridge(callback));
    }

    public void getBluetoothAdapterState(CallbackFunction callback) {
        bridge.getBluetoothAdapterState(toBridge(callback));
    }

    public void onBluetoothAdapterStateChange(CallbackFunction callback) {
        // A listener call: the wrapped callback may be called each time the bridge reports a state
        // change, not only once.
        bridge.onBluetoothAdapterStateChange(toBridge(callback));
    }

    public void offBluetoothAdapterStateChange(CallbackFunction callback) {
        bridge.offBluetoothAdapterStateChange(toBridge(callback));
    }

    public void startBluetoothDevicesDiscovery(JSONObject params, CallbackFunction callback) {
        // The page's JSON goes to the bridge unread; filters and timeouts are whatever the bridge
        // takes from it.
        bridge.startBluetoothDevicesDiscovery(params, toBridge(callback));
    }

    public void stopBluetoothDevicesDiscovery(CallbackFunction callback) {
        bridge.stopBluetoothDevicesDiscovery(toBridge(callback));
    }

    public void onBluetoothDeviceFound(CallbackFunction callback) {
        bridge.onBluetoothDeviceFound(toBridge(callback));
    }

    public void offBluetoothDeviceFound(CallbackFunction callback) {
        bridge.offBluetoothDeviceFound(toBridge(callback));
    }

    public void getConnectedBluetoothDevices(JSONObject params, CallbackFunction callback) {
        bridge.getConnectedBluetoothDevices(params, toBridge(callback));
    }

    public void getBluetoothDevices(JSONObject params, CallbackFunction callback) {
        bridge.getBluetoothDevices(params, toBridge(callback));
    }

    public void createBLEConnection(JSONObject params, CallbackFunction callback) {
        // The device is named in params, in the form the bridge expects; this class reads no key
        // of it.
        bridge.createBLEConnection(params, toBridge(callback));
    }

    public void closeBLEConnection(JSONObject params, CallbackFunction callback) {
        bridge.closeBLEConnection(params, toBridge(callback));
    }

    public void onBLEConnectionStateChange(CallbackFunction callback) {
        bridge.onBLEConnectionStateChange(toBridge(callback));
    }

    public void offBLEConnectionStateChange(CallbackFunction callback) {
        bridge.offBLEConnectionStateChange(toBridge(callback));
    }

    public void getBLEDeviceServices(JSONObject params, CallbackFunction callback) {
        bridge.getBLEDeviceServices(params, toBridge(callback));
    }

    public void getBLEDeviceRSSI(JSONObject params, CallbackFunction callback) {
        bridge.getBLEDeviceRSSI(params, toBridge(callback));
    }

    public void getBLEDeviceCharacteristics(JSONObject params, CallbackFunction callback) {
        bridge.getBLEDeviceCharacteristics(params, toBridge(callback));
    }

    public void makeBluetoothPair(JSONObject params, CallbackFunction callback) {
        bridge.makeBluetoothPair(params, toBridge(callback));
    }

    public void setBLEMTU(JSONObject params, CallbackFunction callback) {
        // MTU requests go through untouched; any bounds are checked by the bridge, not here.
        bridge.setBLEMTU(params, toBridge(callback));
    }

    public void notifyBLECharacteristicValueChange(JSONObject params, CallbackFunction callback) {
        bridge.notifyBLECharacteristicValueChange(params, toBridge(callback));
    }

    public void onBLECharacteristicValueChange(CallbackFunction callback) {
        bridge.onBLECharacteristicValueChange(toBridge(callback));
    }

    public void offBLECharacteristicValueChange(CallbackFunction callback) {
        bridge.offBLECharacteristicValueChange(toBridge(callback));
    }

    public void readBLECharacteristicValue(JSONObject params, CallbackFunction callback) {
        bridge.readBLECharacteristicValue(params, toBridge(callback));
    }

    public void writeBLECharacteristicValue(JSONObject params, CallbackFunction callback) {
        // Last of the pass-throughs: the value to write is inside params as the page encoded it,
        // with no conversion here.
        bridge.writeBLECharacteristicValue(params, toBridge(callback));
    }
}
