/*
 * Runs one close-battery-compartment exchange with a USB serial device inside the AbsBleTask
 * lifecycle. onCreate registers the task as a read callback on the device. onProcess builds a
 * CloseBoxTxCommand with the device's current token, hex-decodes it into bytes, encrypts them with
 * the task key and writes the result. Each incoming chunk is decrypted with the same key, and the
 * task succeeds once the plaintext hex starts with 10040100; other replies are only logged.
 * onDestroy unregisters the callback so later tasks stop receiving through this one.
 */
package com.didi.bike.usb.task;

import android.text.TextUtils;
import android.util.Base64;

import com.didi.bike.bluetooth.easyble.util.BleLogHelper;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.config.NokeLockConfig;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.utils.ConvertUtils;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.utils.EncryptUtils;
import com.didi.bike.bluetooth.lockkit.task.AbsBleTask;
import com.didi.bike.usb.NokelockUSBDevice;
import com.didi.bike.usb.UsbSerialInterface;
import com.didi.bike.usb.command.CloseBoxTxCommand;

public class USBCloseBoxTask extends AbsBleTask implements UsbSerialInterface.UsbReadCallback {

    private NokelockUSBDevice mDevice;
    private String key;

    public USBCloseBoxTask(NokelockUSBDevice mDevice,String key) {
        this.mDevice = mDevice;
        this.key = key;
    }

    @Override
    protected void onCreate() {
        mDevice.addReadCallback(this);
    }

    @Override
    protected void onProcess() {
        CloseBoxTxCommand command = new CloseBoxTxCommand();
        // The command carries whatever token is on the device now, which USBGetTokenTask stores
        // after a successful reply.
        command.setToken(mDevice.token);
        byte[] mingwen = ConvertUtils.hexString2Bytes(command.generateString());
        byte[] miwen = EncryptUtils.Encrypt(mingwen, getKey());
        mDevice.write(miwen);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDevice.removeReadCallback(this);
    }

    @Override
    public String getName() {
        return "usb_close_box";
    }

    @Override
    public void onReceivedData(byte[] miWen) {
        byte[] mingWen = EncryptUtils.Decrypt(miWen, getKey());
        BleLogHelper.i("USBCloseBoxTask","receive:" + ConvertUtils.bytes2HexString(mingWen));
        // The full four-byte prefix must match, so a reply that only starts with 1004 but differs
        // after that does not end the task.
        if (ConvertUtils.bytes2HexString(mingWen).startsWith("10040100")) {
            BleLogHelper.i("LockUSBManager", "\n关闭电池仓反馈:" + ConvertUtils.bytes2HexString(mingWen));
            success();
        }
    }

    /**
     * A non-empty key is decoded as Base64; a null or empty key falls back to
     * NokeLockConfig.DEFAULT_MTX_KEY. The same key encrypts the request and decrypts the reply.
     */
    private byte[] getKey() {
        byte[] pwd;
        if (!TextUtils.isEmpty(key)) {
            pwd = Base64.decode(key,Base64.DEFAULT);
        } else {
            pwd = NokeLockConfig.DEFAULT_MTX_KEY;
        }
        return pwd;
    }
}
