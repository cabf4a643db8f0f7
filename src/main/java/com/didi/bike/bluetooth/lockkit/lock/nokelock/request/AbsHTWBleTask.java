/*
 * Sends one encrypted command to an HTW lock over BLE and waits for the lock's encrypted reply;
 * subclasses supply the command and judge the reply. onCreate registers a GATT callback on the
 * lock's request object and builds the command through createCommand. onProcess turns that command
 * into a hex string, encrypts it and writes it. Each notification is cut to its first 16 bytes,
 * decrypted with the same key, logged, appended to a comma-joined reply history and passed to
 * handlerResult, which calls success, interrupt or retry. Start, success and failure are also
 * reported on the main thread to the trace listener, when one is set.
 */
package com.didi.bike.bluetooth.lockkit.lock.nokelock.request;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.text.TextUtils;
import android.util.Base64;

import com.didi.bike.bluetooth.easyble.connector.model.ConnectCallback;
import com.didi.bike.bluetooth.easyble.constant.BleResponse;
import com.didi.bike.bluetooth.easyble.util.BleLogHelper;
import com.didi.bike.bluetooth.lockkit.LockKit;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.HTWLock;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.config.NokeLockConfig;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.config.NokeLockResponse;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.mode.TxCommand;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.utils.ConvertUtils;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.utils.EncryptUtils;
import com.didi.bike.bluetooth.lockkit.task.AbsBleTask;
import com.didi.bike.bluetooth.lockkit.util.UIThreadUtil;

public abstract class AbsHTWBleTask extends AbsBleTask {

    public static final int TIME_OUT = 1;
    public static final int WRITE_FAIL = 2;

    /**
     * Starts as TIME_OUT and is changed to WRITE_FAIL only when writeCharacteristic returns false
     * in onProcess; callers read it through getSubErrorCode.
     */
    protected int errorCode = TIME_OUT;

    protected HTWLock mLock;
    private ConnectCallback writeCallback;
    private TxCommand command;
    private String mAckString;
    private String mCmdString;
    /**
     * Every decrypted reply is kept here in arrival order, joined by commas. In the shown code it
     * is never cleared, so replies to a repeated write are appended after the earlier ones.
     */
    private final StringBuffer mAckStringBuilder = new StringBuffer();

    public AbsHTWBleTask(HTWLock lock) {
        this.mLock = lock;
    }

    @Override
    protected void onCreate() {
        writeCallback = new ConnectCallback() {
            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
                super.onCharacteristicChanged(gatt, characteristic, value);

                // 解密单元
                // 取返回内容的前16个字节调用数据包解密方法
                byte[] mingwen = null;
                try {
                    // Only the first 16 bytes are decrypted. A notification shorter than that
                    // makes arraycopy throw. Any exception from decryption or from the subclass's
                    // handlerResult is caught below and only logged, so the reply does not end the
                    // task here.
                    byte[] x = new byte[16];
                    System.arraycopy(value, 0, x, 0, 16);
                    mingwen = EncryptUtils.Decrypt(x, getKey());
                    mAckString = ConvertUtils.bytes2HexString(mingwen);
                    BleLogHelper.i("write", "返回：" + mAckString);
                    if (mAckStringBuilder.length() > 0) {
                        mAckStringBuilder.append(",");
                    }
                    mAckStringBuilder.append(mAckString);
                    handlerResult(mingwen, mAckString);
                } catch (Exception e) {
                    BleLogHelper.e("getDecryptHexString", "没有该指令：" + ConvertUtils.bytes2HexString(mingwen));
                }
            }
        };
        // The callback is registered before the command is built and is removed again in
        // onDestroy, which keeps a finished task from handling later notifications.
        mLock.getRequest().addConnectCallback(writeCallback);
        // The command is built here, so onProcess depends on onCreate having run first; otherwise
        // command would still be null.
        command = createCommand();

        UIThreadUtil.doOnMainThread(new Runnable() {
            @Override
            public void run() {
                HTWLock.OnTraceTaskListener listener = LockKit.getHTWOnTraceTaskListener();
                if (listener != null) {
                    listener.onTraceTaskStart(AbsHTWBleTask.this, mLock);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLock.getRequest().removeConnectCallback(writeCallback);
    }

    @Override
    protected void onProcess() {
        // 加密
        mCmdString = command.generateString();
        BleLogHelper.i("write", "写入：" + mCmdString);
        byte[] miwen = null;
        // The hex string is turned back into bytes and encrypted with getKey(). If the result is
        // null, the task ends with REQUEST_KEY_ERROR_FAIL and nothing is written.
        miwen = EncryptUtils.Encrypt(ConvertUtils.hexString2Bytes(mCmdString), getKey());

        if (miwen != null) {
            // The write goes to the lock's data characteristic. A false return only marks
            // WRITE_FAIL and does not end the task itself. Subclasses that check errorCode after
            // super.onProcess() use this mark.
            boolean result = mLock.getRequest().writeCharacteristic(NokeLockConfig.bltServerUUID,
                    NokeLockConfig.writeDataUUID, miwen, true);
            if (!result) {
                errorCode = WRITE_FAIL;
            }
        } else {
            interrupt(NokeLockResponse.REQUEST_KEY_ERROR_FAIL);
        }
    }

    protected abstract void handlerResult(byte[] byteResult, String hexString);

    @Override
    protected void success() {
        super.success();

        UIThreadUtil.doOnMainThread(new Runnable() {
            @Override
            public void run() {
                HTWLock.OnTraceTaskListener listener = LockKit.getHTWOnTraceTaskListener();
                if (listener != null) {
                    listener.onTraceTaskSuccess(AbsHTWBleTask.this, mLock);
                }
            }
        });
    }

    @Override
    protected void interrupt(final BleResponse error) {
        super.interrupt(error);

        UIThreadUtil.doOnMainThread(new Runnable() {
            @Override
            public void run() {
                HTWLock.OnTraceTaskListener listener = LockKit.getHTWOnTraceTaskListener();
                if (listener != null) {
                    listener.onTraceTaskFail(AbsHTWBleTask.this, mLock, error);
                }
            }
        });
    }

    /**
     * Uses the Base64-decoded encrypt_key argument when it is present and non-empty. A missing
     * argument bundle or an empty key falls back to DEFAULT_MTX_KEY. The same key serves both the
     * write and the decryption of replies.
     */
    private byte[] getKey() {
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

    public String getCmdString() {
        return mCmdString;
    }

    /**
     * Returns the comma-joined replies in arrival order, or an empty string before any reply has
     * arrived.
     */
    public String getAckStrings() {
        return mAckStringBuilder.toString();
    }

    protected abstract TxCommand createCommand();
}
