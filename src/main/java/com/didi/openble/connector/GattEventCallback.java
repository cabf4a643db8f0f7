/*
 * Adapts Android's BluetoothGattCallback into package-private handle methods for subclasses. Each
 * framework callback is final and either calls its handle method directly on the thread that
 * delivered the event or, once a Handler is set, posts it to that handler's thread. Characteristic
 * and descriptor values are read when the event arrives and passed along, so the posted task gets
 * the array present at that moment even if the value is replaced before it runs. Events are posted
 * in arrival order, so the handler sees them in that order.
 */
package com.didi.openble.connector;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.os.Handler;

abstract class GattEventCallback extends BluetoothGattCallback {

    /**
     * Null until setCallbackHandler is called; while null, events are handled inline on the
     * Bluetooth callback thread.
     */
    private Handler callbackHandler;

    /**
     * Must be set before connectGatt for every event of that connection to be posted; a later
     * change affects only events that arrive after it.
     */
    public void setCallbackHandler(Handler handler) {
        callbackHandler = handler;
    }

    /**
     * Arguments are final so the posted Runnable can use them after this method returns.
     */
    @Override
    public final void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {

        if (callbackHandler == null) {
            handleConnectionStateChange(gatt, status, newState);
        } else {
            callbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    handleConnectionStateChange(gatt, status, newState);
                }
            });
        }
    }

    @Override
    public final void onServicesDiscovered(final BluetoothGatt gatt, final int status) {

        if (callbackHandler == null) {
            handleServicesDiscovered(gatt, status);
        } else {
            callbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    handleServicesDiscovered(gatt, status);
                }
            });
        }
    }

    /**
     * getValue() is read here, before posting, rather than inside the Runnable.
     */
    @Override
    public final void onCharacteristicRead(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {

        final byte[] data = characteristic.getValue();
        if (callbackHandler == null) {
            handleCharacteristicRead(gatt, characteristic, data, status);
        } else {
            callbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    handleCharacteristicRead(gatt, characteristic, data, status);
                }
            });
        }
    }

    @Override
    public final void onCharacteristicWrite(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {

        final byte[] data = characteristic.getValue();

        if (callbackHandler == null) {
            handleCharacteristicWrite(gatt, characteristic, data, status);
        } else {
            callbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    handleCharacteristicWrite(gatt, characteristic, data, status);
                }
            });
        }
    }

    /**
     * Capturing the value now gives each posted task the array present when its own notification
     * arrived.
     */
    @Override
    public final void onCharacteristicChanged(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {

        final byte[] data = characteristic.getValue();

        if (callbackHandler == null) {
            handleCharacteristicChanged(gatt, characteristic, data);
        } else {
            callbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    handleCharacteristicChanged(gatt, characteristic, data);
                }
            });
        }
    }

    /**
     * Descriptor values are captured in the same way as characteristic values.
     */
    @Override
    public final void onDescriptorRead(final BluetoothGatt gatt, final BluetoothGattDescriptor descriptor, final int status) {

        final byte[] data = descriptor.getValue();

        if (callbackHandler == null) {
            handleDescriptorRead(gatt, descriptor, data, status);
        } else {
            callbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    handleDescriptorRead(gatt, descriptor, data, status);
                }
            });
        }
    }

    @Override
    public final void onDescriptorWrite(final BluetoothGatt gatt, final BluetoothGattDescriptor descriptor, final int status) {

        final byte[] data = descriptor.getValue();

        if (callbackHandler == null) {
            handleDescriptorWrite(gatt, descriptor, data, status);
        } else {
            callbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    handleDescriptorWrite(gatt, descriptor, data, status);
                }
            });
        }
    }

    /**
     * RSSI has no payload to capture; only the reading and the status are forwarded.
     */
    @Override
    public final void onReadRemoteRssi(final BluetoothGatt gatt, final int rssi, final int status) {

        if (callbackHandler == null) {
            handleReadRemoteRssi(gatt, rssi, status);
        } else {
            callbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    handleReadRemoteRssi(gatt, rssi, status);
                }
            });
        }
    }

    /**
     * Subclass hooks; they run on the callback handler's thread when one is set.
     */
    abstract void handleConnectionStateChange(BluetoothGatt gatt, int status, int newState);

    abstract void handleServicesDiscovered(BluetoothGatt gatt, int status);

    abstract void handleCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] data, int status);

    abstract void handleCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] data, int status);

    abstract void handleCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] data);

    abstract void handleDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, byte[] data, int status);

    abstract void handleDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, byte[] data, int status);

    abstract void handleReadRemoteRssi(BluetoothGatt gatt, int rssi, int status);
}
