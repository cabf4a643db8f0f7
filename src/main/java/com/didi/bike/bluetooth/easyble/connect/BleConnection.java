/*
 * Holds one Bluetooth device's connection: the listeners to be told of its GATT events, plus a
 * connection state kept current by a listener the constructor adds first. The live BluetoothGatt
 * is not stored here. isConnected, the writes and setNotification each fetch it from EasyBle by
 * this object. The listener methods under their various names all end in addCallback or
 * removeCallback.
 */
package com.didi.bike.bluetooth.easyble.connect;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;

import com.didi.bike.bluetooth.easyble.EasyBle;
import com.didi.bike.bluetooth.easyble.gatt.callback.GattListener;
import com.didi.bike.bluetooth.easyble.util.BleLogger;
import com.didi.bike.bluetooth.easyble.util.GattUtil;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 连接信息
 */
public class BleConnection {

	/**
	 * Copy-on-write, so events can be delivered by iterating the list while listeners add or
	 * remove themselves; listeners names this same list object.
	 */
	public List<GattListener> callbacks = new CopyOnWriteArrayList<>();
	/**
	 * The same list as callbacks.
	 */
	public final List<GattListener> listeners = callbacks;

	public BluetoothDevice device;

	/**
	 * Starts disconnected; only the constructor's listener changes it, to the newState of each
	 * connection change it is told of.
	 */
	private int connectState = BluetoothGatt.STATE_DISCONNECTED;

	public BleConnection(BluetoothDevice device) {
		this.device = device;
		this.callbacks.add(new GattListener() {
			@Override
			public void notifyConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
				super.notifyConnectionStateChange(gatt, status, newState);
				connectState = newState;
				BleLogger.debug("ConnectRequest", "connectState change ->" + connectState);
			}
		});
	}

	@Override
	public String toString() {
		return "ConnectRequest{" +
				"callbacks=" + callbacks +
				", device=" + device +
				'}';
	}

	/**
	 * Ignores null and duplicates, judged by the listener's equals, so a listener added twice is
	 * still told of each event once.
	 */
	public void addCallback(GattListener callback) {
		if (callback == null) {
			BleLogger.error("ConnectRequest", "connect callback is null");
			return;
		}
		if (!this.callbacks.contains(callback)) {
			BleLogger.debug("ConnectRequest", "add callback -> " + callback.toString());
			this.callbacks.add(callback);
		}
	}

	public void addListener(GattListener listener) {
		addCallback(listener);
	}

	public void removeListener(GattListener listener) {
		removeCallback(listener);
	}

	/**
	 * The names under which the Tbit tasks register their listener for the time they run.
	 */
	public void connect(GattListener listener) {
		addCallback(listener);
	}

	public void disconnect(GattListener listener) {
		removeCallback(listener);
	}

	public void addGattListener(GattListener listener) {
		addCallback(listener);
	}

	public void removeGattListener(GattListener listener) {
		removeCallback(listener);
	}

	/**
	 * Removing a listener that is not in the list leaves the list unchanged; null is logged and
	 * ignored.
	 */
	public void removeCallback(GattListener callback) {
		if (callback == null) {
			BleLogger.error("ConnectRequest", "connect callback is null");
			return;
		}
		BleLogger.debug("ConnectRequest", "remove callback -> " + callback.toString());
		this.callbacks.remove(callback);
	}

	/**
	 * Identity hash and equality are kept, so two connections to the same device are never equal.
	 */
	@Override
	public int hashCode() {
		return super.hashCode();
	}

	@Override
	public boolean equals(Object o) {
		return super.equals(o);
	}


	/**
	 * 该连接是否可用
	 */
	public boolean isConnected() {
		// Both must hold: a recorded connected state and a GATT that EasyBle still has for this
		// connection. For example, a connected state with the GATT gone gives false.
		return getConnectState() == BluetoothGatt.STATE_CONNECTED &&
				EasyBle.getGatt(this) != null;
	}

	/**
	 * 当前连接状态
	 */
	public int getConnectState() {
		// Without Bluetooth support the stored state is ignored and disconnected is reported.
		if (!EasyBle.isBluetoothSupported()) {
			return BluetoothGatt.STATE_DISCONNECTED;
		}
		return connectState;
	}

	/**
	 * 写特征
	 */
	public boolean writeCharacteristic(UUID serviceUUID, UUID writeUuid, byte[] value, boolean handleResult) {
		// The GATT is looked up on every write, so each write uses whatever EasyBle holds at that
		// moment, possibly null, and GattUtil's result is returned as is.
		BluetoothGatt gatt = EasyBle.getGatt(this);
		return GattUtil.writeData(gatt, serviceUUID, writeUuid, value, handleResult);
	}

	public boolean writeData(UUID serviceUUID, UUID writeUuid, byte[] value, boolean handleResult) {
		return write(serviceUUID, writeUuid, value, handleResult);
	}

	public boolean write(UUID serviceUUID, UUID writeUuid, byte[] value, boolean handleResult) {
		return writeCharacteristic(serviceUUID, writeUuid, value, handleResult);
	}

	/**
	 * 设置通知
	 */
	public int setNotification(UUID serviceUUID, UUID notifyUUID, UUID descriptorUUID,
			boolean enable) {
		BluetoothGatt gatt = EasyBle.getGatt(this);
		return GattUtil.setNotification(gatt, serviceUUID, notifyUUID, descriptorUUID, enable);
	}
}
