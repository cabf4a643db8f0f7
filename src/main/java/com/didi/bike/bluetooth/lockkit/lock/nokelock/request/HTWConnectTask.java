/*
 * Connects to the lock over BLE and makes it ready to send replies. onProcess asks EasyBle to
 * connect the lock's request, and the callback registered in onCreate reacts to the GATT events.
 * After service discovery it finds the lock service and its read characteristic, turns on
 * notifications and writes the client config descriptor. The descriptor-write event then completes
 * the task. Start, success and failure are also reported on the main thread to an optional trace
 * listener held by LockKit.
 */
package com.didi.bike.bluetooth.lockkit.lock.nokelock.request;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Build;

import com.didi.bike.bluetooth.easyble.EasyBle;
import com.didi.bike.bluetooth.easyble.connector.model.ConnectCallback;
import com.didi.bike.bluetooth.easyble.constant.BleResponse;
import com.didi.bike.bluetooth.easyble.util.BleLogHelper;
import com.didi.bike.bluetooth.lockkit.LockKit;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.HTWLock;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.config.NokeLockConfig;
import com.didi.bike.bluetooth.lockkit.task.AbsBleTask;
import com.didi.bike.bluetooth.lockkit.util.UIThreadUtil;

public class HTWConnectTask extends AbsBleTask {

    private static final String TAG = "HTWConnectTask";

    /**
     * The lock whose request is connected; the direct-connect subclass also uses it.
     */
    protected final HTWLock mHTWLock;

    /**
     * Diagnostic sub-code: 0x10000 when the lock service is missing, 0x1000 when the read
     * characteristic is missing, otherwise left at 0.
     */
    private int errorCode;

    public HTWConnectTask(HTWLock lock) {
        mHTWLock = lock;
    }

    /**
     * Added to the lock's request in onCreate and removed in onDestroy, so it receives events
     * while this task is alive.
     */
    private ConnectCallback mCallback = new ConnectCallback() {
        @Override
        public void onConnectError(BluetoothGatt gatt, int status) {
            // A connection error schedules another attempt after 1000 instead of failing at once.
            retry(1000);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS && gatt != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    BluetoothGattService service = gatt.getService(NokeLockConfig.bltServerUUID);
                    if (service == null) {
                        BleLogHelper.e(TAG, "service not found");
                        // A missing service records a sub-code and retries the whole attempt.
                        errorCode = 0x10000;
                        retry();
                        return;
                    }

                    final BluetoothGattCharacteristic read_characteristic = service.getCharacteristic(NokeLockConfig.readDataUUID);
                    if (read_characteristic == null) {
                        // Read 特徵没找到
                        errorCode = 0x1000;
                        BleLogHelper.e(TAG, "read_characteristic not found");
                        // A missing read characteristic records its sub-code and returns without
                        // calling retry or success.
                        return;
                    }

                    int mProperties = read_characteristic.getProperties();
                    int readNotify = mProperties | BluetoothGattCharacteristic.PROPERTY_NOTIFY;
                    if (readNotify > 0) {
                        // This only enables local delivery; the lock sends notifications after the
                        // client config descriptor below is written.
                        gatt.setCharacteristicNotification(read_characteristic, true);

                        BluetoothGattDescriptor descriptor = read_characteristic.getDescriptor(NokeLockConfig.CLIENT_CHARACTERISTIC_CONFIG);
                        if (descriptor != null) {
                            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                            // Completion arrives in onDescriptorWrite, which finishes the task.
                            gatt.writeDescriptor(descriptor);
                        } else {
                            //没有找到对应的descriptor，认为连接成功
                            success();
                        }
                    } else {
                        //读通道没有权限
                        retry();
                    }
                }

            } else {
                // Failed discovery, or a null gatt, leads to another attempt.
                retry();
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            // The write status is not checked, so any descriptor-write completion counts as
            // connected.
            success();
        }
    };

    /**
     * Reads connect_delay from the lock arguments; a missing value (-1) or any negative value
     * becomes 0, while 500 stays 500.
     */
    protected long getDelayTime() {
        Long delay = mHTWLock.getArgument().getLong("connect_delay", -1);
        if (delay < 0) {
            delay = 0L;
        }
        return delay;
    }

    @Override
    public String getName() {
        return "connect";
    }

    @Override
    protected void onProcess() {
        EasyBle.connect(mHTWLock.getRequest());
    }

    @Override
    protected void onCreate() {
        // Registers the GATT callback, then reports the task start to the trace listener on the
        // main thread.
        mHTWLock.getRequest().addConnectCallback(mCallback);
        UIThreadUtil.doOnMainThread(new Runnable() {
            @Override
            public void run() {
                HTWLock.OnTraceTaskListener traceTaskListener = LockKit.getHTWOnTraceTaskListener();
                if (traceTaskListener != null) {
                    traceTaskListener.onTraceTaskStart(HTWConnectTask.this, mHTWLock);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHTWLock.getRequest().removeConnectCallback(mCallback);
    }

    @Override
    protected void success() {
        // The base success handling runs first; the trace listener is told afterwards on the main
        // thread.
        super.success();
        UIThreadUtil.doOnMainThread(new Runnable() {
            @Override
            public void run() {
                HTWLock.OnTraceTaskListener traceTaskListener = LockKit.getHTWOnTraceTaskListener();
                if (traceTaskListener != null) {
                    traceTaskListener.onTraceTaskSuccess(HTWConnectTask.this, mHTWLock);
                }
            }
        });
    }

    @Override
    protected void interrupt(final BleResponse error) {
        // The error passed in is forwarded unchanged to the listener's failure callback.
        super.interrupt(error);
        UIThreadUtil.doOnMainThread(new Runnable() {
            @Override
            public void run() {
                HTWLock.OnTraceTaskListener traceTaskListener = LockKit.getHTWOnTraceTaskListener();
                if (traceTaskListener != null) {
                    traceTaskListener.onTraceTaskFail(HTWConnectTask.this, mHTWLock, error);
                }
            }
        });
    }

    @Override
    public BleResponse getErrorCode() {
        return BleResponse.REQUEST_CONNECT_FAIL;
    }

    /**
     * Exposes the sub-code set during service discovery, for finer diagnostics than getErrorCode.
     */
    public int getSubErrorCode() {
        return errorCode;
    }
}
