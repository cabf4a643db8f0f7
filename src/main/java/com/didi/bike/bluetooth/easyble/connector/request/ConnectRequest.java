/*
 * Wraps one Bluetooth device's connection and fans every GATT event out to a list of
 * ConnectCallback objects, while also keeping the last connection state it was told about. The
 * constructor adds a GattListener to the inherited listeners that relays each event to every
 * callback, then registers an internal callback that records newState. Writes and notification
 * setup look up the live BluetoothGatt through EasyBle.getGatt(this) on every call, so they act on
 * whatever GATT EasyBle currently holds for this request.
 */
package com.didi.bike.bluetooth.easyble.connector.request;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import com.didi.bike.bluetooth.easyble.EasyBle;
import com.didi.bike.bluetooth.easyble.connect.BleConnection;
import com.didi.bike.bluetooth.easyble.gatt.callback.GattListener;
import com.didi.bike.bluetooth.easyble.connector.model.ConnectCallback;
import com.didi.bike.bluetooth.easyble.util.BleLogHelper;
import com.didi.bike.bluetooth.easyble.util.ConnectUtil;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds one device's connection and forwards GATT calls through EasyBle.getGatt(this), so this
 * object itself is the key that finds its GATT; as a BleConnection it is what EasyBle connects.
 */
public class ConnectRequest extends BleConnection {
	private static final String TAG = "ConnectRequest";
	/**
	 * 当前连接的状态
	 */
	private int connectState = BluetoothProfile.STATE_DISCONNECTED;
	/**
	 * Copy-on-write, so a callback that adds or removes callbacks while an event is being relayed
	 * does not disturb the loop, which walks a snapshot. Code that adds here directly skips the
	 * duplicate and null checks in addConnectCallback.
	 */
	public List<ConnectCallback> callbacks = new CopyOnWriteArrayList<>();
	/**
	 * 连接的设备
	 */
	public BluetoothDevice device;

	public ConnectRequest(BluetoothDevice device) {
		super(device);
		this.device = device;
		// The connector reports to the connection's listeners; this one hands each event on to
		// the request's callbacks.
		listeners.add(new GattListener() {
			@Override
			public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
				for (ConnectCallback callback : callbacks) callback.onConnectionStateChange(gatt, status, newState);
			}

			@Override
			public void onServicesDiscovered(BluetoothGatt gatt, int status) {
				for (ConnectCallback callback : callbacks) callback.onServicesDiscovered(gatt, status);
			}

			@Override
			public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
				for (ConnectCallback callback : callbacks) callback.onCharacteristicRead(gatt, characteristic, status);
			}

			@Override
			public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
				for (ConnectCallback callback : callbacks) callback.onCharacteristicWrite(gatt, characteristic, status);
			}

			@Override
			public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
				for (ConnectCallback callback : callbacks) callback.onCharacteristicChanged(gatt, characteristic, value);
			}

			@Override
			public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
				for (ConnectCallback callback : callbacks) callback.onDescriptorRead(gatt, descriptor, status);
			}

			@Override
			public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
				for (ConnectCallback callback : callbacks) callback.onDescriptorWrite(gatt, descriptor, status);
			}

			@Override
			public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
				for (ConnectCallback callback : callbacks) callback.onReadRemoteRssi(gatt, rssi, status);
			}
		});
		// Added while the list is still empty, so this state recorder always runs before any
		// callback added later through addConnectCallback; those later callbacks already see the
		// new state through getConnectionState.
		callbacks.add(new ConnectCallback() {
			@Override
			public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
				super.onConnectionStateChange(gatt, status, newState);
				connectState = newState;
				BleLogHelper.d(TAG, "connectState change ->" + connectState);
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
	 * Duplicates are judged by the callback's equals through contains, so registering the same
	 * instance twice still delivers each event once; null is logged and ignored.
	 */
	public void addConnectCallback(ConnectCallback callback) {
		if (callback == null) {
			BleLogHelper.e(TAG, "connect callback is null");
			return;
		}
		if (!callbacks.contains(callback)) {
			BleLogHelper.d(TAG, "add callback -> " + callback.toString());
			callbacks.add(callback);
		}
	}

	/**
	 * Removing a callback that was never added leaves the list unchanged; only the log line shows
	 * the attempt.
	 */
	public void removeConnectCallback(ConnectCallback callback) {
		if (callback == null) {
			BleLogHelper.e(TAG, "connect callback is null");
			return;
		}
		BleLogHelper.d(TAG, "remove callback -> " + callback.toString());
		callbacks.remove(callback);
	}

	/**
	 * Both hashCode and equals defer to BleConnection, so lookups keyed by this request, such as
	 * EasyBle.getGatt(this), depend on the superclass's notion of identity.
	 */
	@Override
	public int hashCode() {
		return super.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		return super.equals(obj);
	}

	/**
	 * 是否是连接状态
	 */
	public boolean isConnect() {
		// Both checks are needed: the recorded state can read CONNECTED while EasyBle has no GATT
		// for this request, and in that case this still returns false.
		return (getConnectionState() == BluetoothProfile.STATE_CONNECTED)
				&& (EasyBle.getGatt(this) != null);
	}

	/**
	 * Returns the last connection state reported for this request,
	 * or {@link BluetoothProfile#STATE_DISCONNECTED} when BLE is not supported.
	 *
	 * @return One of the {@link BluetoothProfile} STATE_* values.
	 */
	public int getConnectionState() {
		// When BLE is unsupported, the stored state is ignored entirely, even if a callback had
		// set it to CONNECTED.
		if (!EasyBle.isBleSupport()) {
			return BluetoothProfile.STATE_DISCONNECTED;
		}
		return this.connectState;
	}

	/**
	 * 写数据
	 *
	 * @param withResponse 是否需要设备响应
	 * @return true ok, false fail
	 */
	public boolean writeCharacteristic(UUID serviceUUID, UUID characteristicUUID, byte[] value, boolean withResponse) {
		// The GATT is fetched fresh here rather than cached, and ConnectUtil's boolean is passed
		// back unchanged.
		boolean result = ConnectUtil.write(EasyBle.getGatt(this), serviceUUID, characteristicUUID, value, withResponse);
		return result;
	}

	/**
	 * 设置设备的notify通知状态
	 */
	public int setCharacteristicNotification(UUID service, final UUID character, final UUID descriptor, boolean enable) {
		// Returns ConnectUtil's int result as is; the descriptor UUID is forwarded for the
		// notification setup.
		return ConnectUtil.setCharacteristicNotification(EasyBle.getGatt(this), service, character, descriptor, enable);
	}

}
