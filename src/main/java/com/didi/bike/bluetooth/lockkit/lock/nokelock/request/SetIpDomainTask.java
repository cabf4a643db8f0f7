/*
 * Streams a byte array to the lock in nine-byte chunks. Each chunk is wrapped in a
 * SetIPOrDomainFirstTxOrder with its index and the token, then encrypted and written to the write
 * characteristic. onCreate registers a notification callback that decrypts the first 16 bytes of
 * each reply and passes them to handlerResult, which ends the task on the expected prefix.
 * onDestroy removes that callback, so the registration lasts exactly as long as the task.
 * errorCode starts as TIME_OUT and becomes WRITE_FAIL when a write is rejected; callers read it
 * through getSubErrorCode.
 */
package com.didi.bike.bluetooth.lockkit.lock.nokelock.request;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.text.TextUtils;
import android.util.Base64;

import com.didi.bike.bluetooth.easyble.connector.model.ConnectCallback;
import com.didi.bike.bluetooth.easyble.util.BleLogHelper;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.HTWLock;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.config.NokeLockConfig;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.config.NokeLockResponse;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.mode.SetIPOrDomainFirstTxOrder;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.utils.ConvertUtils;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.utils.EncryptUtils;
import com.didi.bike.bluetooth.lockkit.task.AbsBleTask;

public class SetIpDomainTask extends AbsBleTask {

    /**
     * 超时
     */
    public static final int TIME_OUT = 1;

    /**
     * 写命令失败
     */
    public static final int WRITE_FAIL = 2;
    /**
     * Stays TIME_OUT unless onProcess sees a failed write.
     */
    protected int errorCode = TIME_OUT;
    protected HTWLock mLock;


    private ConnectCallback writeCallback;
    // 待发送数据
    private byte[] data;

    public SetIpDomainTask(HTWLock lock,byte[] data){
        mLock = lock;
        this.data = data;
    }

    @Override
    protected void onCreate() {
        writeCallback = new ConnectCallback() {
            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic ch, byte[] value) {
                super.onCharacteristicChanged(gatt, ch, value);

                byte[] mingwen = null;
                try {
                    byte[] x = new byte[16];
                    // Only the first 16 bytes of the notification are decrypted. A notification
                    // shorter than 16 bytes makes arraycopy throw, which is caught and logged.
                    System.arraycopy(value, 0, x, 0, 16);
                    // The reply is decrypted with the same key that getKey supplies for encrypting
                    // the writes.
                    mingwen = EncryptUtils.Decrypt(x, SetIpDomainTask.this.getKey());
                    String hexString = ConvertUtils.bytes2HexString(mingwen);
                    BleLogHelper.i("write", "返回：" + hexString);
                    SetIpDomainTask.this.handlerResult(mingwen, hexString);
                }catch (Exception e){
                    BleLogHelper.e("getDecryptHexString","没有该指令：" + ConvertUtils.bytes2HexString(mingwen));
                }
            }
        };
        mLock.getRequest().addConnectCallback(writeCallback);
    }

    private void handlerResult(byte[] mingwen, String result) {
        // Any reply that does not match is ignored, so the task only completes on this prefix.
        if (!TextUtils.isEmpty(result) && result.startsWith("05600100")) {
            success();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without removing the callback, notifications would keep reaching this finished task.
        mLock.getRequest().removeConnectCallback(writeCallback);
    }

    @Override
    protected void onProcess() {
        // count advances only after a successful write; a failed write ends the transfer.
        int count = 0;
        // 每次发送9字节数据
        while (9 * count < data.length) {
            // Each chunk starts zero-filled, so a short final chunk is padded with zeros. For 20
            // bytes of data, chunks 0 and 1 carry bytes 0–8 and 9–17, chunk 2 carries bytes 18–19
            // plus seven zeros, and the loop stops when 27 ≥ 20.
            byte[] current = new byte[9];
            for (int i = 0; i < current.length; i++) {
                int dataPoint = 9 * count + i;
                if (dataPoint >= data.length) {
                    break;
                }
                current[i] = data[dataPoint];
            }
            SetIPOrDomainFirstTxOrder command = new SetIPOrDomainFirstTxOrder(current, count);
            command.add(mLock.getToken());
            String mingwen = command.generateString();
            BleLogHelper.i("write", "写入：" + mingwen);
            // A null result from Encrypt is treated as a key error and ends the transfer with
            // REQUEST_KEY_ERROR_FAIL.
            byte[] miwen = EncryptUtils.Encrypt(ConvertUtils.hexString2Bytes(mingwen), getKey());
            if (miwen != null) {
                boolean result = mLock.getRequest().writeCharacteristic(
                        NokeLockConfig.bltServerUUID, NokeLockConfig.writeDataUUID, miwen, true);
                try {
                    // Pauses 100 ms after every write, whether it succeeded or not, before the
                    // next chunk.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // A failed write stops sending further chunks and leaves errorCode as WRITE_FAIL.
                if (!result) {
                    errorCode = WRITE_FAIL;
                    return;
                } else {
                    count++;
                }
            } else {
                //密钥错误
                interrupt(NokeLockResponse.REQUEST_KEY_ERROR_FAIL);
                return;
            }
        }
    }

    private byte[] getKey() {
        // Uses the Base64 "encrypt_key" argument when it is present and non-empty, otherwise
        // NokeLockConfig.DEFAULT_MTX_KEY.
        if (mLock.getArgument() != null) {
            String key = mLock.getArgument().getString("encrypt_key");
            if (!TextUtils.isEmpty(key)) {
                return Base64.decode(key, Base64.DEFAULT);
            }
        }
        return NokeLockConfig.DEFAULT_MTX_KEY;
    }

    public int getSubErrorCode() {
        return errorCode;
    }

    @Override
    public String getName() {
        return "IPDomain";
    }
}
