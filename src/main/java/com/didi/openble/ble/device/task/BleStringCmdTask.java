/*
 * Sends one hex-encoded command to an OpenBleDevice and waits for a notification carrying the
 * reply. registerNotify attaches a connector callback that turns the first 16 bytes of any
 * notification into a hex string. That string is either handed to the device or kept for
 * getResponse. sendCommand writes the decoded payload, and unregisterNotify detaches the same
 * callback instance.
 */
package com.didi.openble.ble.device.task;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.didi.bike.bluetooth.easyble.connector.model.ConnectCallback;
import com.didi.openble.ble.device.OpenBleDevice;
import com.didi.openble.ble.model.BleStringCmd;
import com.didi.openble.ble.task.AbsBleTask;
import com.didi.openble.ble.util.BleLogHelper;
import com.didi.openble.ble.util.ConvertUtils;

import java.util.UUID;

/**
 * Description: 基于字符串命令的蓝牙读写任务
 */
public class BleStringCmdTask extends AbsBleTask {
    private static final String TAG = "BleStringCmdTask";
    private static final String LOG_TAG = "BleStringCmdTask";

    private static final int STATUS_SUCCESS = 1;
    private static final int STATUS_FAILURE = 2;

    private OpenBleDevice device;
    /**
     * Starts as success and changes only when the connector rejects the write in sendCommand; a
     * received notification never sets it.
     */
    private int status = STATUS_SUCCESS;
    private String cmdName;
    private String payload;
    /**
     * When true, replies go to device.handleResponse and response stays null.
     */
    private boolean replyToDevice;
    private String response;

    private ConnectCallback notifyCallback;

    public BleStringCmdTask(OpenBleDevice device, BleStringCmd cmd) {
        super(TAG);
        this.device = device;
        this.cmdName = cmd.cmdName;
        this.payload = cmd.payload;
        this.replyToDevice = cmd.replyToDevice;
    }

    @Override
    protected void registerNotify() {
        notifyCallback = new ConnectCallback() {
            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] data) {
                super.onCharacteristicChanged(gatt, characteristic, data);
                // Notifications shorter than 16 bytes are logged and ignored, so the task keeps
                // waiting instead of failing.
                if (data == null || data.length < 16) {
                    BleLogHelper.log(LOG_TAG, "返回数据长度不足：" + (data == null ? 0 : data.length));
                    return;
                }
                // 只取前16字节作为结果
                byte[] resultData = new byte[16];
                System.arraycopy(data, 0, resultData, 0, 16);
                // Yields 32 uppercase hex characters, two per byte; any bytes past the sixteenth
                // are dropped.
                String hexString = ConvertUtils.toHexString(resultData);
                BleLogHelper.log(LOG_TAG, "返回：" + hexString);
                if (replyToDevice) {
                    device.handleResponse(hexString);
                } else {
                    response = hexString;
                }
                onSuccess();
            }
        };
        device.getConnector().addCallback(notifyCallback);
    }

    @Override
    protected void unregisterNotify() {
        super.unregisterNotify();
        // Removes the exact callback instance that registerNotify stored in notifyCallback.
        device.getConnector().removeCallback(notifyCallback);
    }

    @Override
    protected void sendCommand() {
        BleLogHelper.log(LOG_TAG, "写入：" + payload);
        // The payload is decoded from hex and written to the write characteristic under the first
        // listed service UUID; UUID.fromString throws on a malformed string.
        boolean result = device.getConnector().write(UUID.fromString(device.getBleInfo().bluetoothServiceUUIDs.get(0)), UUID.fromString(device.getBleInfo().writeUuid), ConvertUtils.fromHexString(payload), true);
        // A false return means the write was not started, so the task fails at once instead of
        // waiting for a reply.
        if (!result) {
            status = STATUS_FAILURE;
            onFailure();
        }
    }

    public int getStatus() {
        return status;
    }

    public String getCmdName() {
        return cmdName;
    }

    public String getResponse() {
        return response;
    }
}
