/*
 * Gathers the Bluetooth key, serial number and extension info that a lock operation needs. Static
 * factories copy these from several server results and lock records. Each accessor walks from
 * bluetoothExtInfo to its bleCommand and returns null or -1 when either is missing, so callers
 * don't need their own null checks. The status-code methods forward to the command-type methods.
 */
package com.didi.ride.biz.data.bluetooth;

import com.didi.bike.ebike.data.lock.LockInfo;
import com.didi.bike.ebike.data.lock.LockResumeInfo;
import com.didi.ride.biz.data.device.RideCloseDeviceResult;
import com.didi.ride.biz.data.device.RideOpenDeviceResult;
import com.didi.ride.biz.data.rental.RideServiceSuspendResult;
import com.didi.ride.biz.data.resp.RideRMPEndServiceConfirmResp;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RideBluetoothInfo implements Serializable {

    @SerializedName("bluetoothKey")
    public String bluetoothKey;

    @SerializedName("bluetoothSn")
    public String bluetoothSn;

    @SerializedName("bluetoothExtInfo")
    public RideBluetoothExtInfo bluetoothExtInfo;

    /**
     * Returns null both when no command exists and when the command has no id.
     */
    public String getCommandId() {
        if (bluetoothExtInfo != null && bluetoothExtInfo.bleCommand != null) {
            return bluetoothExtInfo.bleCommand.commandId;
        }
        return null;
    }

    /**
     * Counts a command only if its type is positive. A bleCommand whose commandType is 0 gives
     * false here, while getCommandType still returns 0.
     */
    public boolean hasCommand() {
        return bluetoothExtInfo != null && bluetoothExtInfo.bleCommand != null
                && bluetoothExtInfo.bleCommand.commandType > 0;
    }

    /**
     * -1 marks a missing extension info or a missing command. Check hasCommand first to tell a
     * missing command apart from a non-positive type that was sent.
     */
    public int getCommandType() {
        if (bluetoothExtInfo != null && bluetoothExtInfo.bleCommand != null) {
            return bluetoothExtInfo.bleCommand.commandType;
        }
        return -1;
    }

    /**
     * Gives the raw payload to send to the device, or null when there is no command.
     */
    public String getDeviceCommandPayload() {
        if (bluetoothExtInfo != null && bluetoothExtInfo.bleCommand != null) {
            return bluetoothExtInfo.bleCommand.deviceCommandPayload;
        }
        return null;
    }

    /**
     * The status that a lock command result reports is the type of the command sent.
     */
    public boolean hasStatusCode() {
        return hasCommand();
    }

    /**
     * Same value as getCommandType, including -1 when no command is present.
     */
    public int getStatusCode() {
        return getCommandType();
    }

    /**
     * resp itself must be non-null. Either nested part may be absent; its fields then stay null,
     * so a response without deviceInfo still gives an info that carries the extension data.
     */
    public static RideBluetoothInfo fromEndServiceResp(RideRMPEndServiceConfirmResp resp) {
        RideBluetoothInfo info = new RideBluetoothInfo();
        if (resp.deviceInfo != null) {
            info.bluetoothKey = resp.deviceInfo.bluetoothKey;
            info.bluetoothSn = resp.deviceInfo.bluetoothSn;
        }
        if (resp.otherInfo!= null) {
            info.bluetoothExtInfo = resp.otherInfo.bluetoothExtInfo;
        }
        return info;
    }

    /**
     * result must be non-null. Its three fields are copied as they are, nulls included. The close
     * and suspend factories below follow the same rule.
     */
    public static RideBluetoothInfo fromOpenResult(RideOpenDeviceResult result) {
        RideBluetoothInfo info = new RideBluetoothInfo();
        info.bluetoothKey = result.bluetoothKey;
        info.bluetoothSn = result.bluetoothSn;
        info.bluetoothExtInfo = result.bluetoothExtInfo;
        return info;
    }

    public static RideBluetoothInfo fromCloseResult(RideCloseDeviceResult result) {
        RideBluetoothInfo info = new RideBluetoothInfo();
        info.bluetoothKey = result.bluetoothKey;
        info.bluetoothSn = result.bluetoothSn;
        info.bluetoothExtInfo = result.bluetoothExtInfo;
        return info;
    }

    public static RideBluetoothInfo fromSuspendResult(RideServiceSuspendResult result) {
        RideBluetoothInfo info = new RideBluetoothInfo();
        info.bluetoothKey = result.bluetoothKey;
        info.bluetoothSn = result.bluetoothSn;
        info.bluetoothExtInfo = result.bluetoothExtInfo;
        return info;
    }

    /**
     * The lock's key becomes the Bluetooth key, and its deviceId becomes the serial number.
     */
    public static RideBluetoothInfo fromLockInfo(LockInfo lockInfo) {
        RideBluetoothInfo info = new RideBluetoothInfo();
        info.bluetoothKey = lockInfo.key;
        info.bluetoothSn = lockInfo.deviceId;
        info.bluetoothExtInfo = lockInfo.bluetoothExtInfo;
        return info;
    }

    /**
     * Like fromLockInfo, except that the resume record stores the serial number in id.
     */
    public static RideBluetoothInfo fromLockState(LockResumeInfo lockResumeInfo) {
        RideBluetoothInfo info = new RideBluetoothInfo();
        info.bluetoothKey = lockResumeInfo.key;
        info.bluetoothSn = lockResumeInfo.id;
        info.bluetoothExtInfo = lockResumeInfo.bluetoothExtInfo;
        return info;
    }
}
