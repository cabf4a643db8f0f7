/*
 * Turns the platform's GATT callbacks into package-private notify calls, run directly on the
 * calling Bluetooth thread or posted to a Handler when one has been set. Each on-method is final,
 * so a subclass only implements the matching notify method and cannot bypass the thread switch.
 * For characteristic and descriptor events the value array is read from the object when the
 * callback fires and passed along. A posted notify therefore gets the array held at event time
 * instead of reading the object later.
 */
package com.didi.bike.bluetooth.easyble.connector;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.os.Handler;

/**
 * Bluetooth事件分发
 */
abstract class DispatchingGattCallback extends BluetoothGattCallback {

	/** 回调所在线程的Handler，为空时直接在系统回调线程中分发 */
	private Handler handler;

	/**
	 * With null, the starting value, every event is delivered on the Bluetooth callback thread.
	 * With a Handler, each later event runs on its Looper in posting order. Events already posted
	 * stay on the old Handler.
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/* Connection specific events */

	@Override
	public final void onConnectionStateChange(final BluetoothGatt gatt, final int status,
			final int newState) {
		// The field is read once into a local, so the null check and the post use the same Handler
		// even if setHandler runs meanwhile.
		Handler h = handler;
		if (h == null) {
			notifyConnectionStateChange(gatt, status, newState);
		} else {
			h.post(new Runnable() {
				@Override
				public void run() {
					notifyConnectionStateChange(gatt, status, newState);
				}
			});
		}
	}

	/**
	 * Receives status and newState exactly as the platform gave them, on the thread chosen above.
	 */
	abstract void notifyConnectionStateChange(BluetoothGatt gatt, int status, int newState);

	@Override
	public final void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
		Handler h = handler;
		if (h == null) {
			notifyServicesDiscovered(gatt, status);
		} else {
			h.post(new Runnable() {
				@Override
				public void run() {
					notifyServicesDiscovered(gatt, status);
				}
			});
		}
	}

	abstract void notifyServicesDiscovered(BluetoothGatt gatt, int status);

	/* Basic operations related events */

	@Override
	public final void onCharacteristicRead(final BluetoothGatt gatt,
                                           final BluetoothGattCharacteristic characteristic, final int status) {
		// Taken before posting, because the characteristic object may hold a later event's value
		// by the time the Handler runs this one.
		final byte[] value = characteristic.getValue();
		Handler h = handler;
		if (h == null) {
			notifyCharacteristicRead(gatt, characteristic, value, status);
		} else {
			h.post(new Runnable() {
				@Override
				public void run() {
					notifyCharacteristicRead(gatt, characteristic, value, status);
				}
			});
		}
	}

	/**
	 * value is the array captured in onCharacteristicRead, not a fresh read of characteristic.
	 */
	abstract void notifyCharacteristicRead(BluetoothGatt gatt,
                                           BluetoothGattCharacteristic characteristic, byte[] value, int status);

	@Override
	public final void onCharacteristicWrite(final BluetoothGatt gatt,
                                            final BluetoothGattCharacteristic characteristic, final int status) {
		final byte[] value = characteristic.getValue();
		Handler h = handler;
		if (h == null) {
			notifyCharacteristicWrite(gatt, characteristic, value, status);
		} else {
			h.post(new Runnable() {
				@Override
				public void run() {
					notifyCharacteristicWrite(gatt, characteristic, value, status);
				}
			});
		}
	}

	abstract void notifyCharacteristicWrite(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic, byte[] value, int status);

	@Override
	public final void onCharacteristicChanged(final BluetoothGatt gatt,
                                              final BluetoothGattCharacteristic characteristic) {
		final byte[] value = characteristic.getValue();
		Handler h = handler;
		if (h == null) {
			notifyCharacteristicChanged(gatt, characteristic, value);
		} else {
			h.post(new Runnable() {
				@Override
				public void run() {
					notifyCharacteristicChanged(gatt, characteristic, value);
				}
			});
		}
	}

	abstract void notifyCharacteristicChanged(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic, byte[] value);

	@Override
	public final void onDescriptorRead(final BluetoothGatt gatt,
                                       final BluetoothGattDescriptor descriptor, final int status) {
		// Same capture as for characteristics, so descriptor reads and writes report the value
		// seen when the event fired.
		final byte[] value = descriptor.getValue();
		Handler h = handler;
		if (h == null) {
			notifyDescriptorRead(gatt, descriptor, value, status);
		} else {
			h.post(new Runnable() {
				@Override
				public void run() {
					notifyDescriptorRead(gatt, descriptor, value, status);
				}
			});
		}
	}

	abstract void notifyDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor,
			byte[] value, int status);

	@Override
	public final void onDescriptorWrite(final BluetoothGatt gatt,
			final BluetoothGattDescriptor descriptor, final int status) {
		final byte[] value = descriptor.getValue();
		Handler h = handler;
		if (h == null) {
			notifyDescriptorWrite(gatt, descriptor, value, status);
		} else {
			h.post(new Runnable() {
				@Override
				public void run() {
					notifyDescriptorWrite(gatt, descriptor, value, status);
				}
			});
		}
	}

	abstract void notifyDescriptorWrite(BluetoothGatt gatt,
			BluetoothGattDescriptor descriptor, byte[] value, int status);

	/**
	 * RSSI carries no object to read, so the raw ints are posted directly.
	 */
	@Override
	public final void onReadRemoteRssi(final BluetoothGatt gatt, final int rssi, final int status) {
		Handler h = handler;
		if (h == null) {
			notifyReadRemoteRssi(gatt, rssi, status);
		} else {
			h.post(new Runnable() {
				@Override
				public void run() {
					notifyReadRemoteRssi(gatt, rssi, status);
				}
			});
		}
	}

	abstract void notifyReadRemoteRssi(BluetoothGatt gatt, int rssi, int status);
}
