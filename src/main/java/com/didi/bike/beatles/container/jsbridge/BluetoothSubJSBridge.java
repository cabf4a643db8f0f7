/*
 * Forwards the web container's Bluetooth and BLE bridge calls to one BeatlesBluetoothAdapter built
 * in the constructor. All calls made through one instance therefore act on that same adapter
 * object. Each method gives the adapter the callback and adds nothing of its own: no checks, no
 * logging and no reply. Methods that name a device, characteristic or option also pass the request
 * JSON. The rest drop it.
 */
package com.didi.bike.beatles.container.jsbridge;

import android.content.Context;

import com.didi.bike.beatles.container.ui.webview.BeatlesWebView;
import com.didi.bike.beatles.container.util.LogUtil;
import com.didi.bike.bluetooth.BeatlesBluetoothAdapter;
import com.didi.onehybrid.jsbridge.CallbackFunction;

import org.json.JSONObject;

public class BluetoothSubJSBridge {

    private Context mContext;
    private BeatlesWebView mWebView;
    /**
     * Created once per bridge from the constructor's context and never replaced, so state the
     * adapter keeps carries across every call below.
     */
    private BeatlesBluetoothAdapter mAdapter;

    /**
     * Only the context is used to build the adapter here; the web view is only stored.
     */
    public BluetoothSubJSBridge(Context context, BeatlesWebView webView) {
        mWebView = webView;
        mContext = context;
        mAdapter = new BeatlesBluetoothAdapter(context);
        LogUtil.i("BluetoothSubJSBridge init");
    }

    /**
     * Replies come from the adapter alone; if it never calls the callback, the page gets no
     * answer.
     */
    void openBluetoothAdapter(JSONObject paras, CallbackFunction callback) {
        mAdapter.openBluetoothAdapter(callback);
    }

    /**
     * Stop takes no options, so paras is dropped, while start below forwards paras to the adapter
     * together with the callback.
     */
    void stopBluetoothDevicesDiscovery(JSONObject paras, CallbackFunction callback) {
        mAdapter.stopBluetoothDevicesDiscovery(callback);
    }

    void startBluetoothDevicesDiscovery(JSONObject paras, CallbackFunction callback) {
        mAdapter.startBluetoothDevicesDiscovery(paras, callback);
    }

    void onBluetoothDeviceFound(JSONObject paras, CallbackFunction callback) {
        mAdapter.onBluetoothDeviceFound(callback);
    }

    void offBluetoothDeviceFound(JSONObject paras, CallbackFunction callback) {
        mAdapter.offBluetoothDeviceFound(callback);
    }

    void onBluetoothAdapterStateChange(JSONObject paras, CallbackFunction callback) {
        mAdapter.onBluetoothAdapterStateChange(callback);
    }

    void offBluetoothAdapterStateChange(JSONObject paras, CallbackFunction callback) {
        mAdapter.offBluetoothAdapterStateChange(callback);
    }

    /**
     * Both device-list queries forward paras, so any filter fields in the request reach the
     * adapter unchanged.
     */
    void getConnectedBluetoothDevices(JSONObject paras, CallbackFunction callback) {
        mAdapter.getConnectedBluetoothDevices(paras, callback);
    }

    void getBluetoothDevices(JSONObject paras, CallbackFunction callback) {
        mAdapter.getBluetoothDevices(paras, callback);
    }

    /**
     * State queries and closing need no arguments, so paras is ignored.
     */
    void getBluetoothAdapterState(JSONObject paras, CallbackFunction callback) {
        mAdapter.getBluetoothAdapterState(callback);
    }

    void closeBluetoothAdapter(JSONObject paras, CallbackFunction callback) {
        mAdapter.closeBluetoothAdapter(callback);
    }

    /**
     * Every per-connection call from here to the end forwards paras, which carries the request's
     * device, service and characteristic fields as the page sent them.
     */
    void createBLEConnection(JSONObject paras, CallbackFunction callback) {
        mAdapter.createBLEConnection(paras, callback);
    }

    void closeBLEConnection(JSONObject paras, CallbackFunction callback) {
        mAdapter.closeBLEConnection(paras, callback);
    }

    void getBLEDeviceServices(JSONObject paras, CallbackFunction callback) {
        mAdapter.getBLEDeviceServices(paras, callback);
    }

    void getBLEDeviceRSSI(JSONObject paras, CallbackFunction callback) {
        mAdapter.getBLEDeviceRSSI(paras, callback);
    }

    void getBLEDeviceCharacteristics(JSONObject paras, CallbackFunction callback) {
        mAdapter.getBLEDeviceCharacteristics(paras, callback);
    }

    void makeBluetoothPair(JSONObject paras, CallbackFunction callback) {
        mAdapter.makeBluetoothPair(paras, callback);
    }

    void notifyBLECharacteristicValueChange(JSONObject paras, CallbackFunction callback) {
        mAdapter.notifyBLECharacteristicValueChange(paras, callback);
    }

    /**
     * The MTU request forwards paras untouched; this bridge reads no value from it.
     */
    void setBLEMTU(JSONObject paras, CallbackFunction callback) {
        mAdapter.setBLEMTU(paras, callback);
    }

    void onBLEConnectionStateChange(JSONObject paras, CallbackFunction callback) {
        mAdapter.onBLEConnectionStateChange(callback);
    }

    void offBLEConnectionStateChange(JSONObject paras, CallbackFunction callback) {
        mAdapter.offBLEConnectionStateChange(callback);
    }

    /**
     * The value-change listener is handed only the callback; which characteristics produce events
     * is set through notifyBLECharacteristicValueChange, which forwards paras.
     */
    void onBLECharacteristicValueChange(JSONObject paras, CallbackFunction callback) {
        mAdapter.onBLECharacteristicValueChange(callback);
    }

    void offBLECharacteristicValueChange(JSONObject paras, CallbackFunction callback) {
        mAdapter.offBLECharacteristicValueChange(callback);
    }

    void readBLECharacteristicValue(JSONObject paras, CallbackFunction callback) {
        mAdapter.readBLECharacteristicValue(paras, callback);
    }

    void writeBLECharacteristicValue(JSONObject paras, CallbackFunction callback) {
        mAdapter.writeBLECharacteristicValue(paras, callback);
    }

}
