package com.didi.bike.bluetooth.easyble.gatt.callback;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

/**
 * 回调
 */
public abstract class GattListener {

	/**
	 * Every method is an empty default, so a listener overrides only the events it cares about.
	 */
	public void notifyServicesDiscovered(BluetoothGatt gatt, int status) {}

	public void notifyConnectionStateChange(BluetoothGatt gatt, int status, int newState) {}

	public void notifyCharacteristicRead(BluetoothGatt gatt,
										 BluetoothGattCharacteristic characteristic, int status) {}

	/**
	 * Only change events carry the value bytes. Read and write listeners receive just the
	 * characteristic and status.
	 */
	public void notifyCharacteristicChanged(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic, byte[] value) {}

	public void notifyDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor,
			int status) {}

	public void notifyReliableWriteCompleted(BluetoothGatt gatt, int status) {}

	public void notifyReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {}

	public void notifyCharacteristicWrite(BluetoothGatt gatt,
										  BluetoothGattCharacteristic characteristic, int status) {}

	public void notifyDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor,
			int status) {}
}
