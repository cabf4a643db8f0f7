/*
 * Manages GATT connections keyed by ConnectRequest: connect closes any cached connection for the
 * request and reopens it after 500 ms, and doConnect stores the new BluetoothGatt in gattMap. GATT
 * events are posted to timeoutHandler on the main looper, so event handling, delayed reconnects,
 * service discovery and disconnect timeouts run one at a time on that thread. Each event goes to
 * every request whose cached gatt is the same object, except notifications, which go to
 * BleDataManager. A disconnect schedules a 4 s timeout that closes and forgets the gatt unless a
 * STATE_DISCONNECTED event does so first.
 */
package com.didi.openble.connector;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.didi.openble.core.BleManager;
import com.didi.openble.core2.BleDataManager;
import com.didi.openble.gatt.callback.BleGattCallback;
import com.didi.openble.gatt.request.ConnectRequest;
import com.didi.openble.ble.constant.GattError;
import com.didi.openble.util.BleLogger;
import com.didi.openble.util.GattUtils;

import java.util.Iterator;

/**
 * BLE 设备连接、断开处理
 */
public class BleConnector extends AbstractConnector {

    private static final String TAG = "BleConnector";

    /**
     * Runs after GattEventCallback has moved each event onto timeoutHandler's thread; the notify
     * helpers look requests up in gattMap, so they only reach requests whose entry has not yet
     * been removed.
     */
    private final GattEventCallback gattCallback = new GattEventCallback() {

        @Override
        void handleConnectionStateChange(BluetoothGatt gatt, int status, int newState) {

            BleLogger.info(TAG, "onConnectionStateChange(), status: " + status + ", state: " + GattUtils
                    .describeState(newState));
            // Listeners are told first, while the gatt is still in gattMap; the disconnected
            // branch below removes the entry, after which no request would match.
            notifyConnectionStateChange(gatt, status, newState);

            if (status != BluetoothGatt.GATT_SUCCESS) {
                BleLogger.error(TAG, "Gatt Error: " + GattError.parseConnectionError(status));

                // A failure status while the link is not yet down is followed by an explicit
                // disconnect, so the later STATE_DISCONNECTED event runs the cleanup below.
                if (newState != BluetoothProfile.STATE_DISCONNECTED) {
                    disconnectInternal(gatt);
                }

                notifyGattError(gatt, status);
            }

            // Discovery starts 500 ms after the connected state is reported, as a task on the same
            // main-looper handler.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // call discover services after a delay
                runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        discoverServices(gatt);
                    }
                }, 500);
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // The link is down: drop any pending disconnect timeout so it cannot fire later,
                // forget the request mapping, then release the gatt with close().
                cancelDisconnectTimeout(gatt);
                clearRequestAndGatt(gatt);
                closeGatt(gatt);
            }
        }

        @Override
        void handleServicesDiscovered(BluetoothGatt gatt, int status) {

            BleLogger.debug(TAG, "onServicesDiscovered, status: " + status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                BleLogger.verbose(TAG, "onServicesDiscovered, success……");
            } else {
                // On failed discovery the GATT cache is refreshed and the link dropped; listeners
                // still get the failure status, and because disconnect is asynchronous the mapping
                // is still present when they are notified.
                refreshGatt(gatt);
                disconnectInternal(gatt);
            }
            notifyServicesDiscovered(gatt, status);
        }

        @Override
        void handleCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
            notifyCharacteristicRead(gatt, characteristic, status);
        }

        @Override
        void handleCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
            notifyCharacteristicWrite(gatt, characteristic, status);
        }

        @Override
        void handleCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            // Notifications skip the per-request callbacks; the value captured when the event
            // arrived is handed to the BleDataManager singleton.
            BleDataManager.getInstance().onDataReceived(value);
        }

        @Override
        void handleDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, byte[] value, int status) {
            notifyDescriptorRead(gatt, descriptor, status);
        }

        @Override
        void handleDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, byte[] value, int status) {
            notifyDescriptorWrite(gatt, descriptor, status);
        }

        @Override
        void handleReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            notifyReadRemoteRssi(gatt, rssi, status);
        }
    };

    /**
     * Main-looper handler with three jobs: it receives posted GATT events, runs tasks from
     * runDelayed and handles MSG_DISCONNECT_TIMEOUT. A timeout message carries the gatt as obj;
     * when it fires the gatt is removed from gattMap and closed, the same cleanup a
     * STATE_DISCONNECTED event performs.
     */
    private final Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_DISCONNECT_TIMEOUT) {
                if (msg.obj instanceof BluetoothGatt) {
                    BleLogger.debug(TAG, "disconnect timeout");
                    BluetoothGatt gatt = (BluetoothGatt) msg.obj;
                    clearRequestAndGatt(gatt);
                    closeGatt(gatt);
                }
            }
        }
    };

    /**
     * <p>
     * 连接、重连 GATT
     * <p>
     */
    @Override
    public void connect(final ConnectRequest request) {

        // A null request, or one without a device, is ignored and no callback is told.
        if (request == null) {
            return;
        }

        BluetoothDevice device = request.device;
        if (device == null) {
            return;
        }

        // When this request already has a gatt, that gatt is closed and the new connection is
        // delayed 500 ms; the old entry stays in gattMap until doConnect's put replaces it.
        boolean isCached = false;
        if(gattMap.containsKey(request)) {
            isCached = true;
            BluetoothGatt gatt = gattMap.get(request);
            closeGatt(gatt);
        }

        if (isCached) {
            long delay = 500;
            BleLogger.debug(TAG, "delay connect, delayTime: " + delay);
            runDelayed(new Runnable() {
                @Override
                public void run() {
                    doConnect(request);
                }
            }, delay);
        } else {
            doConnect(request);
        }
    }

    /**
     * Opens the GATT link and caches it. The handler is set on the shared callback before
     * connectGatt so that events for the new link are posted to the main looper. autoConnect is
     * false, so this is a direct connection attempt, and on API 23 and later the LE transport is
     * forced. If connectGatt throws or returns null, nothing is cached and no callback is told;
     * the result of the priority request is ignored.
     */
    private void doConnect(final ConnectRequest request) {

        gattCallback.setCallbackHandler(timeoutHandler);

        BluetoothDevice device = request.device;
        BluetoothGatt gatt = null;
        try {
            Context context = BleManager.getInstance().getContext();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                gatt = device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
            } else {
                gatt = device.connectGatt(context, false, gattCallback);
            }
            BleLogger.info(TAG, "start connect " + device.getAddress());
        } catch (Exception e) {
            BleLogger.error(TAG, e);
        }

        if (gatt == null) {
            return;
        }

        // 请求连接优先级
        setConnectionPriority(gatt);

        // 更新 GATT 缓存
        gattMap.put(request, gatt);
    }


    /**
     * Does nothing if the request has no cached gatt. Otherwise disconnect() is requested and a 4
     * s timeout is scheduled even when that call threw, so the entry is cleared whether or not
     * STATE_DISCONNECTED arrives.
     */
    @Override
    public void disconnect(ConnectRequest request) {
        BluetoothGatt gatt = gattMap.get(request);
        if (null != gatt) {
            BleLogger.info(TAG, "disconnect");
            try {
                gatt.disconnect();
            } catch (Exception e) {
                BleLogger.error(TAG, e);
            }
            scheduleDisconnectTimeout(gatt);
        }
    }

    /**
     * Applies the same disconnect-plus-timeout step to every cached entry; entries stay in gattMap
     * until the disconnected event or the timeout removes them.
     */
    @Override
    public void disconnectAll() {
        BleLogger.info(TAG, "disconnectAll");
        Iterator<ConnectRequest> iterator = gattMap.keySet().iterator();

        while (iterator.hasNext()) {
            ConnectRequest request = iterator.next();
            BluetoothGatt gatt = gattMap.get(request);
            if (gatt != null) {
                try {
                    gatt.disconnect();
                } catch (Exception e) {
                    BleLogger.error(TAG, e);
                }
                scheduleDisconnectTimeout(gatt);
            }
        }

    }

    /**
     * Message what value for the disconnect timeout; pending timeouts are told apart by the gatt
     * stored in obj.
     */
    private static final int MSG_DISCONNECT_TIMEOUT = 1;

    /**
     * Catches Throwable so a failing close cannot stop the cleanup paths that call it.
     */
    private void closeGatt(BluetoothGatt gatt) {
        if (null != gatt) {
            try {
                gatt.close();
                BleLogger.debug(TAG, "gatt close");
            } catch (Throwable e) {
                BleLogger.error(TAG, e);
            }
        }
    }

    /**
     * The boolean result of discoverServices is not checked, so listeners learn the outcome only
     * through onServicesDiscovered.
     */
    private void discoverServices(BluetoothGatt gatt) {
        if (null != gatt) {
            gatt.discoverServices();
        }
    }

    /**
     * Uses timeoutHandler, so delayed tasks run on the main looper in turn with GATT events.
     */
    private void runDelayed(Runnable runnable, long delayTime) {
        timeoutHandler.postDelayed(runnable, delayTime);
    }

    /**
     * Each call queues its own message; 4000 ms later the timeout handler closes the gatt unless
     * cancelDisconnectTimeout removed the message first.
     */
    private void scheduleDisconnectTimeout(BluetoothGatt gatt) {
        if (null != gatt) {
            BleLogger.verbose(TAG, "add disconnect timeout check");
            timeoutHandler.sendMessageDelayed(timeoutHandler.obtainMessage(MSG_DISCONNECT_TIMEOUT, gatt), 4000);
        }
    }

    /**
     * Removes only timeout messages whose obj is this gatt, so timeouts pending for other
     * connections still fire.
     */
    private void cancelDisconnectTimeout(BluetoothGatt gatt) {
        if (null != gatt) {
            BleLogger.verbose(TAG, "remove disconnect timeout check");
            timeoutHandler.removeMessages(MSG_DISCONNECT_TIMEOUT, gatt);
        }
    }

    /**
     * Calls disconnect() on the gatt once for each request mapped to it by identity; a gatt that
     * is not in gattMap is left alone.
     */
    private void disconnectInternal(BluetoothGatt gatt) {
        Iterator<ConnectRequest> iterator = gattMap.keySet().iterator();
        while (iterator.hasNext()) {
            ConnectRequest item = iterator.next();
            BluetoothGatt val = gattMap.get(item);
            if (null != val && null != gatt && val == gatt) {
                BleLogger.debug(TAG, "disconnectInternal");
                gatt.disconnect();
            }
        }
    }

    /**
     * Removes every request entry whose value is this exact gatt object; the gatt itself is not
     * closed here.
     */
    private void clearRequestAndGatt(BluetoothGatt gatt) {
        Iterator<ConnectRequest> iterator = gattMap.keySet().iterator();
        while (iterator.hasNext()) {
            ConnectRequest item = iterator.next();
            BluetoothGatt val = gattMap.get(item);
            if (null != val && null != gatt && val == gatt) {
                BleLogger.debug(TAG, "clearRequestAndGatt");
                gattMap.remove(item);
            }
        }
    }

    /**
     * Returns null when the request was never connected or its entry has already been cleared.
     */
    @Override
    public BluetoothGatt getGatt(ConnectRequest request) {
        return gattMap.get(request);
    }

    /**
     * Finds each request whose cached gatt is the same object as the event's gatt and calls all of
     * its non-null callbacks in list order; the helpers below repeat this lookup. A gatt no longer
     * in gattMap reaches no one.
     */
    private void notifyConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        Iterator<ConnectRequest> iterator = gattMap.keySet().iterator();
        while (iterator.hasNext()) {
            ConnectRequest item = iterator.next();
            BluetoothGatt val = gattMap.get(item);
            if (null != val && null != gatt && val == gatt) {
                for (BleGattCallback callback : item.callbacks) {
                    if (null != callback) {
                        callback.onConnectionStateChange(gatt, status, newState);
                    }
                }
            }
        }
    }

    /**
     * Delivers the discovery status, failures included, to every matching request.
     */
    private void notifyServicesDiscovered(BluetoothGatt gatt, int status) {
        Iterator<ConnectRequest> iterator = gattMap.keySet().iterator();
        while (iterator.hasNext()) {
            ConnectRequest item = iterator.next();
            BluetoothGatt val = gattMap.get(item);
            if (null != val && null != gatt && val == gatt) {
                for (BleGattCallback callback : item.callbacks) {
                    if (null != callback) {
                        callback.onServicesDiscovered(gatt, status);
                    }
                }
            }
        }
    }


    /**
     * The captured value is not forwarded; callbacks receive the characteristic and the status.
     */
    private void notifyCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        Iterator<ConnectRequest> iterator = gattMap.keySet().iterator();
        while (iterator.hasNext()) {
            ConnectRequest item = iterator.next();
            BluetoothGatt val = gattMap.get(item);
            if (null != val && null != gatt && val == gatt) {
                for (BleGattCallback callback : item.callbacks) {
                    if (null != callback) {
                        callback.onCharacteristicRead(gatt, characteristic, status);
                    }
                }
            }
        }
    }

    /**
     * Same lookup for write results; only the characteristic and status are passed on.
     */
    private void notifyCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        Iterator<ConnectRequest> iterator = gattMap.keySet().iterator();
        while (iterator.hasNext()) {
            ConnectRequest item = iterator.next();
            BluetoothGatt val = gattMap.get(item);
            if (null != val && null != gatt && val == gatt) {
                for (BleGattCallback callback : item.callbacks) {
                    if (null != callback) {
                        callback.onCharacteristicWrite(gatt, characteristic, status);
                    }
                }
            }
        }
    }


    /**
     * Same lookup for descriptor read results; the captured value is not passed on.
     */
    private void notifyDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        Iterator<ConnectRequest> iterator = gattMap.keySet().iterator();
        while (iterator.hasNext()) {
            ConnectRequest item = iterator.next();
            BluetoothGatt val = gattMap.get(item);
            if (null != val && null != gatt && val == gatt) {
                for (BleGattCallback callback : item.callbacks) {
                    if (null != callback) {
                        callback.onDescriptorRead(gatt, descriptor, status);
                    }
                }
            }
        }
    }

    /**
     * Same lookup for descriptor write results, with the descriptor and status only.
     */
    private void notifyDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        Iterator<ConnectRequest> iterator = gattMap.keySet().iterator();
        while (iterator.hasNext()) {
            ConnectRequest item = iterator.next();
            BluetoothGatt val = gattMap.get(item);
            if (null != val && null != gatt && val == gatt) {
                for (BleGattCallback callback : item.callbacks) {
                    if (null != callback) {
                        callback.onDescriptorWrite(gatt, descriptor, status);
                    }
                }
            }
        }
    }

    /**
     * Delivers the RSSI reading with its status to every matching request.
     */
    private void notifyReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        Iterator<ConnectRequest> iterator = gattMap.keySet().iterator();
        while (iterator.hasNext()) {
            ConnectRequest item = iterator.next();
            BluetoothGatt val = gattMap.get(item);
            if (null != val && null != gatt && val == gatt) {
                for (BleGattCallback callback : item.callbacks) {
                    if (null != callback) {
                        callback.onReadRemoteRssi(gatt, rssi, status);
                    }
                }
            }
        }
    }

    /**
     * Reports a non-success connection status; it runs after any explicit disconnect, while the
     * entry is still in gattMap.
     */
    private void notifyGattError(BluetoothGatt gatt, int status) {
        Iterator<ConnectRequest> iterator = gattMap.keySet().iterator();
        while (iterator.hasNext()) {
            ConnectRequest item = iterator.next();
            BluetoothGatt val = gattMap.get(item);
            if (null != val && null != gatt && val == gatt) {
                for (BleGattCallback callback : item.callbacks) {
                    if (null != callback) {
                        callback.onGattError(gatt, status);
                    }
                }
            }
        }
    }

    /**
     * Asks for the high-priority connection interval, available from API 21; returns false on
     * older versions or a null gatt, otherwise the framework's result.
     */
    private boolean setConnectionPriority(BluetoothGatt gatt) {
        if (null == gatt) {
            BleLogger.error(TAG, "requestConnectionPriority: gatt is null");
            return false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 1: CONNECTION_PRIORITY_HIGH
            return gatt.requestConnectionPriority(1);
        } else {
            BleLogger.error(TAG, "requestConnectionPriority: need above android LOLLIPOP");
        }
        return false;
    }


}
