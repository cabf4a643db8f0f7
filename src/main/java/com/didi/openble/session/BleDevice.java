/*
 * Bundles what the session layer knows about one peripheral: its scan result, its connection
 * request, the server-supplied DeviceInfo, an auth token and an authorized flag. The constructor
 * builds the ConnectRequest from the scanned device. It also hooks that request so the token is
 * dropped on any state other than connected, which makes CommunicationTask authenticate again
 * after a reconnect.
 */
package com.didi.openble.session;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;

import com.didi.openble.gatt.callback.BleGattCallback;
import com.didi.openble.gatt.request.ConnectRequest;
import com.didi.openble.model.DeviceInfo;
import com.didi.openble.scan.model.ScanResult2;

/**
 * @Description: 蓝牙设备
 */
public class BleDevice {

    private final ScanResult2 gattDevice;
    private final ConnectRequest request;
    private DeviceInfo info;
    /**
     * Null or empty means no cached auth, and CommunicationTask then starts with the hardware
     * version command.
     */
    private String token;
    /**
     * Set to true by DirectConnectTask once its connection request is queued.
     */
    private boolean authorized;

    public BleDevice(final ScanResult2 device) {
        this.gattDevice = device;
        this.request = new ConnectRequest(device.getDevice());
        // Clears the token on connecting and disconnecting states too, since the test is any state
        // other than STATE_CONNECTED.
        this.request.addCallback(new BleGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                super.onConnectionStateChange(gatt, status, newState);
                if (newState != BluetoothProfile.STATE_CONNECTED) {
                    // 未连接时清除token
                    token = null;
                }
            }
        });
    }

    public int getState() {
        return gattDevice.getRssi();
    }

    public void setMtu(int mtu) {
        gattDevice.setRssi(mtu);
    }

    /**
     * The device's signal strength, kept on the scan result as getState and setMtu do.
     */
    public int getRssi() {
        return gattDevice.getRssi();
    }

    public void setRssi(int rssi) {
        gattDevice.setRssi(rssi);
    }

    public ConnectRequest getRequest() {
        return request;
    }

    public DeviceInfo getInfo() {
        return info;
    }

    public void setInfo(DeviceInfo deviceInfo) {
        info = deviceInfo;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isConnected() {
        return request.isConnected();
    }

    public boolean isAuthorized() {
        return authorized;
    }

    public void setAuthorized(boolean authorized) {
        this.authorized = authorized;
    }

}
