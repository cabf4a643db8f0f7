/*
 * Runs one encrypted request and reply exchange with the lock over its GATT connection. onStart
 * registers a characteristic listener and asks the subclass for the command mode, and onRun
 * encrypts and writes that command. Each notification is decrypted, logged and handed to the
 * subclass's handleResponse, which decides when the task finishes. The key from getEncryptKey is
 * used in both directions, and the global NokeCallback is told on the main thread at start, on
 * retryAfterDelay and on fail. onStart must run before onRun, because onRun reads the mode that
 * onStart sets.
 */
package com.didi.bike.bluetooth.lockkit.lock.nokelock.task;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.text.TextUtils;
import android.util.Base64;

import com.didi.bike.bluetooth.easyble.gatt.callback.GattListener;
import com.didi.bike.bluetooth.easyble.result.BleError;
import com.didi.bike.bluetooth.easyble.util.BleLogger;
import com.didi.bike.bluetooth.lockkit.LockKit;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.NokeLock;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.constant.LockException;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.constant.NokeConstants;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.mode.BaseMode;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.util.BleCipher;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.util.LockCrypto;
import com.didi.bike.bluetooth.lockkit.task.AbsBleTask;
import com.didi.bike.bluetooth.lockkit.util.ThreadUtils;

/**
 *
 * 锁指令执行
 */
public abstract class BaseLockTask extends AbsBleTask {
    /**
     * Starts at 1 and becomes 2 only when the GATT write is rejected; it is read back through
     * cancelTimeout.
     */
    protected int state = 1;
    protected NokeLock lock;

    private GattListener bleCallback;
    private BaseMode lockMode;

    private String command;
    private String response;
    /**
     * Holds every decrypted reply as hex, comma-separated in arrival order, for example "A1,B2"
     * after two replies; nothing here clears it, so it spans retries.
     */
    private final StringBuffer responseLog = new StringBuffer();


    public BaseLockTask(NokeLock lock) {
        this.lock = lock;
    }

    @Override
    protected void onStart() {
        bleCallback = new GattListener() {
            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
                super.onCharacteristicChanged(gatt, characteristic, value);

                byte[] decryptBytes = null;
                try {
                    // Only the first 16 bytes are decrypted. A shorter value makes arraycopy
                    // throw, and the catch only logs, so that reply is dropped.
                    byte[] receiveBytes = new byte[16];
                    System.arraycopy(value, 0, receiveBytes, 0, 16);
                    decryptBytes = LockCrypto.decrypt(receiveBytes, getEncryptKey());
                    response = BleCipher.bytesToHex(decryptBytes);
                    BleLogger.info("write", "返回：" + response);
                    if (responseLog.length() > 0) {
                        responseLog.append(",");
                    }
                    responseLog.append(response);
                    handleResponse(decryptBytes, response);
                } catch (Exception e) {
                    // Any exception from decryption or from handleResponse ends here, so a parsing
                    // error in a subclass drops that reply without failing the task.
                    BleLogger.error("getDecryptHexString", "没有该指令：" + BleCipher.bytesToHex(decryptBytes));
                }

            }
        };
        lock.getConnection().addListener(bleCallback);

        // Despite its name, scheduleTimeout supplies the command mode that onRun turns into the
        // bytes to send.
        lockMode = scheduleTimeout();

        ThreadUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                NokeLock.NokeCallback lockCallback = LockKit.getNokeCallback();
                if (lockCallback != null) {
                    lockCallback.onTaskStart(BaseLockTask.this, lock);
                }
            }
        });
    }

    @Override
    protected void onFinish() {
        super.onFinish();
        // Detaching here stops late notifications from reaching handleResponse after the task has
        // ended.
        lock.getConnection().removeListener(bleCallback);
    }

    @Override
    protected void onRun() {
        command = lockMode.getCommand();
        BleLogger.info("write", "写入：" + command);
        byte[] writeBytes = LockCrypto.encrypt(BleCipher.hexToBytes(command), getEncryptKey());
        // A null result from encryption is reported as a key error.
        if (writeBytes == null) {
            fail(LockException.keyError);
            return;
        }
        boolean result = lock.getConnection().write(
                NokeConstants.SERVICE_UUID,
                NokeConstants.WRITE_CHARACTERISTIC_UUID,
                writeBytes, true);
        // A rejected write does not fail the task; it only records state 2 and leaves the task
        // waiting.
        if (!result) {
            state = 2;
        }
    }

    @Override
    protected void retryAfterDelay() {
        // Subclasses call this when they accept a reply, and after the base handling it reports
        // onTaskDone to the global callback.
        super.retryAfterDelay();
        ThreadUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                NokeLock.NokeCallback lockCallback = LockKit.getNokeCallback();
                if (lockCallback != null) {
                    lockCallback.onTaskDone(BaseLockTask.this, lock);
                }
            }
        });
    }

    @Override
    protected void fail(final BleError error) {
        super.fail(error);
        ThreadUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                NokeLock.NokeCallback lockCallback = LockKit.getNokeCallback();
                if (lockCallback != null) {
                    lockCallback.onTaskFail(BaseLockTask.this, lock, error);
                }
            }
        });
    }

    //具体的指令任务需要实现
    protected abstract BaseMode scheduleTimeout();

    protected abstract void handleResponse(byte[] responseBytes, String response);

    /**
     * Uses the Base64-decoded "encrypt_key" option when it is present and non-empty, otherwise the
     * default constant. The key is looked up again on every write and every reply.
     */
    private byte[] getEncryptKey() {
        if (lock.getOptions() != null) {
            String key = lock.getOptions().getString("encrypt_key");

            if (!TextUtils.isEmpty(key)) {
                return Base64.decode(key, Base64.DEFAULT);
            }
        }
        return NokeConstants.DEFAULT_ENCRYPT_KEY;  // 默认的加密key
    }

    public int cancelTimeout() {
        return state;
    }

    public String getCommand() {
        return command;
    }

    public String getResponseLog() {
        return responseLog.toString();
    }
}
