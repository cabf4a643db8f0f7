/*
 * Fetches the lock's session token over a USB serial device as an AbsBleTask. onCreate subscribes
 * to device reads, and onProcess encrypts a GetTokenTxCommand with the task key and writes it.
 * Each reply is decrypted with the same key. A reply of the expected shape has four of its bytes
 * copied into mDevice.token before success() is called. That shared field is what the open and
 * close tasks later put into their commands. onDestroy removes the read callback.
 */
package com.didi.bike.usb.task;

import android.text.TextUtils;
import android.util.Base64;

import com.didi.bike.bluetooth.easyble.util.BleLogHelper;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.config.NokeLockConfig;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.mode.GetTokenTxCommand;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.utils.ConvertUtils;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.utils.EncryptUtils;
import com.didi.bike.bluetooth.lockkit.task.AbsBleTask;
import com.didi.bike.usb.NokelockUSBDevice;
import com.didi.bike.usb.UsbSerialInterface;

public class USBGetTokenTask extends AbsBleTask implements UsbSerialInterface.UsbReadCallback {

    private NokelockUSBDevice mDevice;
    private String key;
    public USBGetTokenTask(NokelockUSBDevice mDevice,String key) {
        this.mDevice = mDevice;
        this.key = key;
    }

    @Override
    protected void onCreate() {
        mDevice.addReadCallback(this);
    }

    @Override
    protected void onProcess() {
        // No token is set on this command, since obtaining the token is the purpose of the
        // exchange.
        GetTokenTxCommand command = new GetTokenTxCommand();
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
        return "usb_get_token";
    }

    @Override
    public void onReceivedData(byte[] miWen) {
        byte[] mingWen = EncryptUtils.Decrypt(miWen, getKey());
        BleLogHelper.i("USBGetTokenTask","receive:" + ConvertUtils.bytes2HexString(mingWen));
        // Only a 16-byte plaintext whose first two bytes are 0x06 and 0x02 is accepted; anything
        // else is logged and the task keeps waiting for another chunk.
        if (ConvertUtils.bytes2HexString(mingWen).startsWith("0602")
                && mingWen != null && mingWen.length == 16
                && mingWen[0] == 0x06 && mingWen[1] == 0x02) {
            // The token is the four bytes at offsets 3 to 6, skipping byte 2: for a reply 06 02 xx
            // A1 B2 C3 D4 …, the token becomes A1 B2 C3 D4.
            byte[] token = new byte[4];
            token[0] = mingWen[3];
            token[1] = mingWen[4];
            token[2] = mingWen[5];
            token[3] = mingWen[6];
            // Written to the shared device object so that subsequent open-box and close-box
            // commands on the same device use this token.
            mDevice.token = token;
            success();
        }
    }

    /**
     * Base64-decodes a non-empty key; a null or empty key uses NokeLockConfig.DEFAULT_MTX_KEY for
     * both encrypting and decrypting.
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
