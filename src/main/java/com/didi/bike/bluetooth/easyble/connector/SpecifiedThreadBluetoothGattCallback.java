/*
 * Adapts Android's BluetoothGattCallback so that GATT events can be delivered on the thread of a
 * chosen Handler instead of the thread that raises them. The platform callbacks are final here:
 * each one calls its matching abstract Wrap method directly when no Handler is set, or posts a
 * Runnable that makes the same call on the Handler's thread. For characteristic and descriptor
 * events, the value is fetched from the attribute when the event arrives and passed along as an
 * extra byte array argument. Subclasses implement only the Wrap methods and receive events in the
 * order they were posted to the Handler.
 */
package com.didi.bike.bluetooth.easyble.connector;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.os.Handler;

abstract class SpecifiedThreadBluetoothGattCallback extends BluetoothGattCallback {

    /**
     * Null means direct dispatch on the calling thread; the field is read on every event, so
     * whatever it holds at event time decides the thread.
     */
    private Handler mHandler;

    /**
     * Call this before the connection starts if every event, including the first state change,
     * should reach the Handler's thread; events raised earlier run on the thread that invoked the
     * platform callback.
     */
    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    /**
     * The Wrap methods take the same arguments as the platform callbacks, plus a data array for
     * attribute events, and run on whichever thread the dispatch chose.
     */
    abstract void onConnectionStateChangeWrap(BluetoothGatt gatt, int status, int newState);

    abstract void onCharacteristicReadWrap(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] data, int status);

    abstract void onCharacteristicWriteWrap(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] data, int status);

    abstract void onCharacteristicChangedWrap(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] data);

    abstract void onDescriptorReadWrap(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, byte[] data, int status);

    abstract void onDescriptorWriteWrap(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, byte[] data, int status);

    abstract void onReadRemoteRssiWrap(BluetoothGatt gatt, int rssi, int status);

    abstract void onServicesDiscoveredWrap(BluetoothGatt gatt, int status);


    @Override
    public final void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
        // This is the same two-way dispatch that every callback below uses: a direct call without
        // a Handler, otherwise a posted Runnable that captures the final parameters.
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
        // The value is read here rather than inside the Runnable, so the posted call uses what
        // getValue returned when the event arrived, not what it returns once the Handler runs the
        // task.
        final byte[] data = characteristic.getValue();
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
        final byte[] data = characteristic.getValue();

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
        // Notifications can arrive back to back on the same characteristic; capturing the value
        // per event gives each posted task the reference returned for its own event.
        final byte[] data = characteristic.getValue();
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
        final byte[] data = descriptor.getValue();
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
        final byte[] data = descriptor.getValue();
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
        // RSSI and status are primitives, so nothing has to be captured from an attribute before
        // posting.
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
