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

	/**
	 * The names the connector and the tasks call; each hands on to its notify form.
	 */
	public void onServicesDiscovered(BluetoothGatt gatt, int status) { notifyServicesDiscovered(gatt, status); }

	public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
		notifyConnectionStateChange(gatt, status, newState);
		if (newState == BluetoothGatt.STATE_CONNECTED) {
			onConnect(gatt, status);
		} else if (newState == BluetoothGatt.STATE_DISCONNECTED) {
			onDisconnected(gatt, newState);
			onDisconnect(gatt, status);
		}
	}

	/**
	 * Told when the device connects, with the GATT status of the change.
	 */
	public void onConnect(BluetoothGatt gatt, int status) {}

	/**
	 * Told when the device disconnects, with the GATT status of the change.
	 */
	public void onDisconnect(BluetoothGatt gatt, int status) {}

	/**
	 * Told when the connector sees a GATT status other than success.
	 */
	public void onGattError(BluetoothGatt gatt, int status) {}

	/**
	 * Told on every change of state to disconnected.
	 */
	public void onDisconnected(BluetoothGatt gatt, int newState) {}

	public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) { notifyCharacteristicRead(gatt, characteristic, status); }

	public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
		notifyCharacteristicChanged(gatt, characteristic, value);
		onDataReceived(gatt, characteristic, value);
	}

	/**
	 * The value of each changed characteristic, as the command tasks name it.
	 */
	public void onDataReceived(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {}

	public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) { notifyDescriptorRead(gatt, descriptor, status); }

	public void onReliableWriteCompleted(BluetoothGatt gatt, int status) { notifyReliableWriteCompleted(gatt, status); }

	public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
		notifyReadRemoteRssi(gatt, rssi, status);
		onReadRssi(gatt, rssi, status);
	}

	/**
	 * The signal strength read from the connected device, as the lock controller names it.
	 */
	public void onReadRssi(BluetoothGatt gatt, int rssi, int status) {}

	/**
	 * The MTU the device agreed to.
	 */
	public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {}

	public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) { notifyCharacteristicWrite(gatt, characteristic, status); }

	public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) { notifyDescriptorWrite(gatt, descriptor, status); }
}
