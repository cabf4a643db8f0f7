/*
 * Per-device state kept by the BLE layer: the scanned device, its ConnectRequest, the BleInfo
 * describing its service and characteristics, a cached auth token and a flag for whether a direct
 * connect was tried. A listener on the connect request drops the token whenever the connection
 * leaves the connected state. The next command task then has to authenticate again.
 */
package com.didi.openble.ble.device;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;

import com.didi.bike.bluetooth.easyble.connector.model.ConnectCallback;
import com.didi.openble.ble.connector.request.ConnectRequest;
import com.didi.openble.ble.model.BleInfo;
import com.didi.openble.ble.scanner.model.BleDevice;

public class OpenBleDevice {
    private static final String TAG = "OpenBleDevice";

    /**
     * 缓存 ble device 信息，封装 connect 请求，断开连接时清除鉴权 token
     */

    private final BleDevice mBleDevice;
    private final ConnectRequest mConnectRequest;
    private BleInfo mBleInfo;
    private String mAuthToken;
    private boolean mIsTriedDirectConnect;

    public OpenBleDevice(BleDevice device) {
        mBleDevice = device;
        mConnectRequest = new ConnectRequest(device.getDevice());
        // Any new state other than STATE_CONNECTED, including connecting or disconnecting, clears
        // the token, so a reconnect never reuses a token from the earlier link.
        mConnectRequest.addConnectCallback(new ConnectCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                super.onConnectionStateChange(gatt, status, newState);
                if (newState != BluetoothProfile.STATE_CONNECTED) {
                    mAuthToken = null;
                }
            }
        });
    }

    /**
     * RSSI lives on the wrapped BleDevice, so reads and writes here go to that object.
     */
    public int getRssi() {
        return mBleDevice.getRssi();
    }

    public void setRssi(int rssi) {
        mBleDevice.setRssi(rssi);
    }

    public ConnectRequest getConnectRequest() {
        return mConnectRequest;
    }

    public BleInfo getBleInfo() {
        return mBleInfo;
    }

    public void setBleInfo(BleInfo data) {
        mBleInfo = data;
    }

    public String getAuthToken() {
        return mAuthToken;
    }

    public void setAuthToken(String data) {
        mAuthToken = data;
    }

    public boolean isConnected() {
        return mConnectRequest.isConnected();
    }

    public boolean isTriedDirectConnect() {
        return mIsTriedDirectConnect;
    }

    public void setTriedDirectConnect(boolean data) {
        mIsTriedDirectConnect = data;
    }
}
