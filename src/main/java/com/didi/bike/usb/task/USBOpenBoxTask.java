/*
 * Opens the battery compartment over a USB serial device as an AbsBleTask. The command is built
 * with a six-byte password and the token stored on the device, hex-decoded, encrypted with the
 * task key and written out. Replies are decrypted with the same key, and any plaintext whose hex
 * starts with 1002 marks success. The read callback is added in onCreate and removed in onDestroy,
 * so the task only hears the device while it is alive. It relies on a token from an earlier
 * USBGetTokenTask on the same device.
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
import com.didi.bike.usb.command.OpenBoxCommand;

public class USBOpenBoxTask extends AbsBleTask implements UsbSerialInterface.UsbReadCallback {

    private NokelockUSBDevice mDevice;
    private String key;
    private String pwd;

    public USBOpenBoxTask(NokelockUSBDevice mDevice,String key,String pwd) {
        this.mDevice = mDevice;
        this.key = key;
        this.pwd = pwd;
    }

    @Override
    protected void onCreate() {
        mDevice.addReadCallback(this);
    }

    @Override
    protected void onProcess() {
        // getPassword is resolved on each run, so a malformed pwd quietly falls back to the
        // configured default password.
        OpenBoxCommand command = new OpenBoxCommand(getPassword());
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
        return "usb_open_box";
    }

    @Override
    public void onReceivedData(byte[] miWen) {
        byte[] mingWen = EncryptUtils.Decrypt(miWen, getKey());
        BleLogHelper.i("USBOpenBoxTask","receive:" + ConvertUtils.bytes2HexString(mingWen));
        // The success test looks only at the two-byte prefix, which is looser than the close
        // task's four-byte check.
        if (ConvertUtils.bytes2HexString(mingWen).startsWith("1002")) {
            BleLogHelper.i("LockUSBManager", "\n开启电池仓反馈:" + ConvertUtils.bytes2HexString(mingWen));
            success();
        }
    }

    /**
     * A non-empty key is decoded from Base64; otherwise NokeLockConfig.DEFAULT_MTX_KEY is used for
     * both directions.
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

    /**
     * A decoded pwd is used only when it is exactly 6 bytes, e.g. 8 Base64 characters without
     * padding. Twelve characters decode to 9 bytes and are rejected, as is an empty pwd, both
     * giving NokeLockConfig.password.
     */
    private byte[] getPassword(){
        if (!TextUtils.isEmpty(pwd)) {
            byte[] password = Base64.decode(pwd,Base64.DEFAULT);
            if (password.length == 6) {
                return password;
            }
        }
        return NokeLockConfig.password;
    }
}
