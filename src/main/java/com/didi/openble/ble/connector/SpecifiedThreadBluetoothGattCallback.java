/*
 * Adapts the platform GATT callback so that each of eight events is handed to an abstract Wrap
 * method. The method runs directly on the delivering thread, or, once setHandler has been called,
 * is posted to that handler's thread. Characteristic and descriptor events read the value array at
 * delivery time and pass it on as an explicit data argument. The overrides are final, so
 * subclasses cannot bypass the thread switch. Events not overridden here keep the base class
 * behavior.
 */
package com.didi.openble.ble.connector;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.os.Handler;

abstract class SpecifiedThreadBluetoothGattCallback extends BluetoothGattCallback {

    /**
     * Read on every event to choose direct or posted delivery; null means direct.
     */
    private Handler mHandler;

    /**
     * May be called again later; whichever handler is set when an event arrives decides where that
     * event runs.
     */
    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    abstract void onConnectionStateChangeWrap(final BluetoothGatt gatt, final int status, final int newState);

    abstract void onServicesDiscoveredWrap(final BluetoothGatt gatt, final int status);

    abstract void onCharacteristicReadWrap(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, byte[] data, final int status);

    abstract void onCharacteristicWriteWrap(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, byte[] data, final int status);

    abstract void onCharacteristicChangedWrap(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, byte[] data);

    abstract void onDescriptorReadWrap(final BluetoothGatt gatt, final BluetoothGattDescriptor descriptor, byte[] data, final int status);

    abstract void onDescriptorWriteWrap(final BluetoothGatt gatt, final BluetoothGattDescriptor descriptor, byte[] data, final int status);

    abstract void onReadRemoteRssiWrap(final BluetoothGatt gatt, final int rssi, final int status);


    // -----------------------------------------------------------------------------------------------------------------
    // 设置了 Handler 时，这些方法把 *Wrap 方法切换到 Handler 所在线程运行；否则直接在回调线程运行
    // -----------------------------------------------------------------------------------------------------------------

    @Override
    public final void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
        // Posts without delay to one handler run in arrival order across all these methods, so a
        // connected state is handled before a later disconnected state.
        if (mHandler == null) {
            onConnectionStateChangeWrap(gatt, status, newState);
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onConnectionStateChangeWrap(gatt, status, newState);
                }
            });
        }
    }

    @Override
    public final void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
        if (mHandler == null) {
            onServicesDiscoveredWrap(gatt, status);
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onServicesDiscoveredWrap(gatt, status);
                }
            });
        }
    }

    @Override
    public final void onCharacteristicRead(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
        // The value is read here on the delivering thread, not inside the runnable. The wrapper
        // thus gets the array the characteristic held when the event fired, even if its value is
        // set again before the post runs.
        final byte data[] = characteristic.getValue();
        if (mHandler == null) {
            onCharacteristicReadWrap(gatt, characteristic, data, status);
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onCharacteristicReadWrap(gatt, characteristic, data, status);
                }
            });
        }
    }

    @Override
    public final void onCharacteristicWrite(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
        // Same capture for writes: the data is what the characteristic holds when the write result
        // is delivered.
        final byte data[] = characteristic.getValue();
        if (mHandler == null) {
            onCharacteristicWriteWrap(gatt, characteristic, data, status);
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onCharacteristicWriteWrap(gatt, characteristic, data, status);
                }
            });
        }
    }

    @Override
    public final void onCharacteristicChanged(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
        // For notifications the captured array is the notified payload that the subclass forwards.
        final byte data[] = characteristic.getValue();
        if (mHandler == null) {
            onCharacteristicChangedWrap(gatt, characteristic, data);
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onCharacteristicChangedWrap(gatt, characteristic, data);
                }
            });
        }
    }

    @Override
    public final void onDescriptorRead(final BluetoothGatt gatt, final BluetoothGattDescriptor descriptor, final int status) {
        // Descriptor values are captured the same way as characteristic values.
        final byte data[] = descriptor.getValue();
        if (mHandler == null) {
            onDescriptorReadWrap(gatt, descriptor, data, status);
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onDescriptorReadWrap(gatt, descriptor, data, status);
                }
            });
        }
    }

    @Override
    public final void onDescriptorWrite(final BluetoothGatt gatt, final BluetoothGattDescriptor descriptor, final int status) {
        final byte data[] = descriptor.getValue();
        if (mHandler == null) {
            onDescriptorWriteWrap(gatt, descriptor, data, status);
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onDescriptorWriteWrap(gatt, descriptor, data, status);
                }
            });
        }
    }

    @Override
    public final void onReadRemoteRssi(final BluetoothGatt gatt, final int rssi, final int status) {
        // RSSI and status are primitives, so nothing needs capturing before the post.
        if (mHandler == null) {
            onReadRemoteRssiWrap(gatt, rssi, status);
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onReadRemoteRssiWrap(gatt, rssi, status);
                }
            });
        }
    }
}
