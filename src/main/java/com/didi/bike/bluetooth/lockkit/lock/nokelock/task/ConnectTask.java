/*
 * Opens the BLE connection to the lock and prepares it for command traffic. onRun starts the
 * connect, and a GATT listener added in onStart reacts to it. After service discovery the listener
 * looks up the lock's service and read characteristic, enables notifications and writes the
 * notification descriptor, and the descriptor write completes the task through retryAfterDelay. A
 * discovery failure calls runNow, a disconnect schedules sendTimeoutAfter, and start, done and
 * fail are passed to the global NokeCallback on the main thread.
 */
package com.didi.bike.bluetooth.lockkit.lock.nokelock.task;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Build;

import com.didi.bike.bluetooth.easyble.EasyBle;
import com.didi.bike.bluetooth.easyble.gatt.callback.GattListener;
import com.didi.bike.bluetooth.easyble.result.BleError;
import com.didi.bike.bluetooth.easyble.util.BleLogger;
import com.didi.bike.bluetooth.lockkit.LockKit;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.NokeLock;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.constant.NokeConstants;
import com.didi.bike.bluetooth.lockkit.task.AbsBleTask;
import com.didi.bike.bluetooth.lockkit.util.ThreadUtils;

public class ConnectTask extends AbsBleTask {
    protected final NokeLock lock;
    /**
     * Stays zero until discovery finds the service missing (65536) or the read characteristic
     * missing (4096); it is read back through scheduleTimeout.
     */
    private int errorCode;

    public ConnectTask(NokeLock lock) {
        this.lock = lock;
    }

    public int scheduleTimeout() {
        return errorCode;
    }

    @Override
    protected void onRun() {
        EasyBle.connect(lock.getConnection());
    }

    @Override
    public BleError createTimeoutError() {
        // A timeout on this task is reported as the generic BLE connect error rather than a
        // lock-specific code.
        return BleError.CONNECT_ERROR;
    }

    private GattListener gattCallback = new GattListener() {
        @Override
        public void onDisconnected(BluetoothGatt gatt, int newState) {
            // A disconnect at any stage goes through sendTimeoutAfter with a one-second delay
            // instead of failing at once.
            sendTimeoutAfter(1000L);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // Status 0 is GATT_SUCCESS; any other status, or a missing gatt, calls runNow without
            // subscribing.
            if (status != 0 || gatt == null) {
                runNow();//执行失败
                return;
            }
            // On API levels below 18 no subscription is attempted and nothing further happens
            // here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                BluetoothGattService bluetoothbleService = gatt.getService(NokeConstants.SERVICE_UUID);      //获取蓝牙服务
                if (bluetoothbleService == null) {
                    BleLogger.error("HTWConnectTask", "service not found");
                    errorCode = 65536;
                    runNow();//指令执行
                    return;
                }
                BluetoothGattCharacteristic characteristic = bluetoothbleService.getCharacteristic(NokeConstants.READ_CHARACTERISTIC_UUID);
                // Unlike the missing-service case, this records the code and returns without
                // calling runNow, so the task keeps waiting.
                if (characteristic == null) {
                    errorCode = 4096;
                    BleLogger.error("HTWConnectTask", "read_characteristic not found");
                    return;
                }
                int chart = characteristic.getProperties();
                if ((chart | 0x10) > 0) {//订阅指令返回通知
                    gatt.setCharacteristicNotification(characteristic, true);//判断开启订阅
                    BluetoothGattDescriptor descriptor = characteristic.getDescriptor(NokeConstants.NOTIFY_DESCRIPTOR_UUID);    //订阅蓝牙的回复
                    if (descriptor != null) {
                        // Writing ENABLE_NOTIFICATION_VALUE to the client descriptor is the
                        // standard BLE step that makes the peripheral push notifications, which
                        // the listeners then receive as replies.
                        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        gatt.writeDescriptor(descriptor);
                    } else {
                        // Without the descriptor the task is still reported as done, with only the
                        // local setCharacteristicNotification having been applied.
                        retryAfterDelay();
                    }
                } else {
                    runNow();//指令执行
                }
            }
        }


        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);

            // Completion is signalled on any descriptor write callback, whatever its status.
            retryAfterDelay();
        }
    };

    @Override
    protected void onStart() {
        lock.getConnection().addListener(gattCallback);

        ThreadUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                NokeLock.NokeCallback lockCallback = LockKit.getNokeCallback();
                if (lockCallback != null) {
                    lockCallback.onTaskStart(ConnectTask.this, lock);
                }
            }
        });
    }

    @Override
    protected void onFinish() {
        super.onFinish();
        // Removing the listener keeps later disconnects from calling sendTimeoutAfter on a
        // finished task.
        lock.getConnection().removeListener(gattCallback);
    }

    @Override
    protected void retryAfterDelay() {
        super.retryAfterDelay();
        ThreadUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                NokeLock.NokeCallback lockCallback = LockKit.getNokeCallback();
                if (lockCallback != null) {
                    lockCallback.onTaskDone(ConnectTask.this, lock);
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
                    lockCallback.onTaskFail(ConnectTask.this, lock, error);
                }
            }
        });
    }

    @Override
    public String getTaskName() {
        return "connect";
    }
}
