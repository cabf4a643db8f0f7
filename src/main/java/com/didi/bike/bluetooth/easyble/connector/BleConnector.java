/*
 * Connects BLE devices through Android GATT and fans each GATT callback out to the listeners of
 * every connection whose cached gatt is the same instance. connect closes or parks any gatt
 * already cached for the connection, then doConnect opens a new gatt and caches it. disconnect
 * asks the gatt to disconnect and arms a 4000 ms timeout on the main-looper handler. The
 * STATE_DISCONNECTED callback cancels that timeout, drops the gatt from the cache and closes it;
 * if that callback never comes, the timeout message does the same clearing and closing. Config
 * flags choose lazy disconnection, a delayed reconnect after closing, and which handler the shared
 * callback gets.
 */
package com.didi.bike.bluetooth.easyble.connector;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.didi.bike.bluetooth.easyble.EasyBle;
import com.didi.bike.bluetooth.easyble.error.GattErrors;
import com.didi.bike.bluetooth.easyble.connect.BleConnection;
import com.didi.bike.bluetooth.easyble.gatt.callback.GattListener;
import com.didi.bike.bluetooth.easyble.util.BleLogger;
import com.didi.bike.bluetooth.easyble.util.ConfigUtil;
import com.didi.bike.bluetooth.easyble.util.GattUtil;

import java.util.concurrent.CopyOnWriteArrayList;

public class BleConnector extends AbsConnector {
    private static final String TAG = "BleConnector";
    /**
     * Gatts set aside while app_htw_lazy_disconnect_bluetooth is on, instead of being closed or
     * disconnected at once. The next disconnect calls disconnect on each of them and empties the
     * list.
     */
    protected CopyOnWriteArrayList<BluetoothGatt> deprecatedGatts = new CopyOnWriteArrayList<>();

    /**
     * One callback object serves every gatt this connector opens. Its handlers tell the gatts
     * apart only by instance, through the dispatch methods.
     */
    private BleGattCallback gattCallback = new BleGattCallback() {
        @Override
        public void handleConnectionStateChange(BluetoothGatt gatt,int status, int newState) {
            BleLogger.info(TAG, "onConnectionStateChange(), status: " + status + ", state: " + GattUtil.stateToString(newState));
            // Listeners hear the raw state change first, before clearGatt below removes the gatt
            // from the cache; after that, the dispatch loop would find no matching connection.
            dispatchConnectionStateChange(gatt, status, newState);
            // On a failed status, the link is torn down unless it is already down, and listeners
            // get onGattError with the same status.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                BleLogger.error(TAG, "Gatt Error: " + GattErrors.describe(status));
                if (newState != BluetoothProfile.STATE_DISCONNECTED) {
                    disconnectInternal(gatt);
                }
                dispatchMtuChanged(gatt, status);
            }
            // Service discovery is started 500 ms after connecting, posted to the main-looper
            // handler rather than run inside the callback.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        discoverServices(gatt);
                    }
                }, 500);
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Order matters: cancelling the pending timeout first keeps it from clearing and
                // closing this gatt a second time, then the gatt leaves the cache, then it is
                // closed.
                cancelDisconnectTimeout(gatt);
                clearGatt(gatt);
                closeGatt(gatt); // 断开连接后，需要执行close操作完成资源回收
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            dispatchMtu(gatt, mtu, status);
        }

        @Override
        public void handleServicesDiscovered( BluetoothGatt gatt, int status) {
            BleLogger.info(TAG, "onServicesDiscovered, status: " + status);
            // Listeners are told the result either way. On failure, the device's cached GATT data
            // is refreshed by reflection and the link is dropped first.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                BleLogger.debug(TAG, "onServicesDiscovered, success……");
            } else {
                refreshGatt(gatt);
                disconnectInternal(gatt);
            }
            dispatchServicesDiscovered(gatt, status);
        }

        @Override
        public void handleCharacteristicRead( BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
            // The value bytes are not passed on; read and write listeners get only the gatt, the
            // characteristic and the status.
            dispatchCharacteristicRead(gatt, characteristic, status);
        }

        @Override
        public void handleCharacteristicWrite( BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
            dispatchCharacteristicWrite(gatt, characteristic, status);
        }

        @Override
        public void handleCharacteristicChanged( BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            // Unlike read and write, a notification passes its value bytes to the listeners.
            dispatchCharacteristicChanged(gatt, characteristic, value);
        }

        @Override
        public void handleDescriptorRead( BluetoothGatt gatt, BluetoothGattDescriptor descriptor, byte[] value, int status) {
            dispatchDescriptorRead(gatt, descriptor, status);
        }

        @Override
        public void handleDescriptorWrite( BluetoothGatt gatt, BluetoothGattDescriptor descriptor, byte[] value, int status) {
            dispatchDescriptorWrite(gatt, descriptor, status);
        }

        @Override
        public void handleReadRemoteRssi( BluetoothGatt gatt, int rssi, int status) {
            dispatchRssiRead(gatt, rssi, status);
        }
    };

    // 主线程Handler：处理断开超时消息，并执行延迟任务
    private Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Handles only MSG_DISCONNECT_TIME_OUT messages that carry a gatt. These fire when no
            // STATE_DISCONNECTED callback arrived within 4000 ms of disconnect, and they force the
            // same clear-and-close that the callback would do.
            if (msg.what == 1 && msg.obj instanceof BluetoothGatt) {
                BleLogger.info(TAG, "disconnect timeout");
                BluetoothGatt gatt = (BluetoothGatt) msg.obj;
                clearGatt(gatt);
                closeGatt(gatt);
            }
        }
    };

    @Override
    public void connect(final BleConnection connection) {
        // With a null connection or device, nothing is opened and the cache is unchanged.
        if (connection == null) {
            return;
        }
        if (connection.device == null) {
            return;
        }
        // Becomes true only when an existing gatt for this connection is closed right here; only
        // then can the reconnect be delayed.
        boolean closeInThisTurn = false;
        if (gattCache.containsKey(connection)) {
            final BluetoothGatt previousGatt = gattCache.get(connection);
            // In lazy mode, the previous gatt stays open and is parked in deprecatedGatts, and no
            // delay applies. Its cache entry is replaced when doConnect caches the new gatt.
            if (ConfigUtil.getBoolean("app_htw_lazy_disconnect_bluetooth")){
                BleLogger.debug(TAG, "apollo , don't disconnect, add gatt to cache list");
                // 添加旧的实例到列表中，后续在disconnect时统一断开
                deprecatedGatts.add(previousGatt);
            }else {
                closeInThisTurn = true;
                // Closed without a disconnect call. Its cache entry stays until doConnect stores
                // the new gatt under the same connection.
                closeGatt(previousGatt);
            }

        }
        if (closeInThisTurn && ConfigUtil.getBoolean("app_htw_bluetooth_close_gatt_delay")) {
            // The delay comes from config, default 500 ms. For example, with the flag on and no
            // delay_time set, doConnect runs 500 ms after the old gatt was closed.
            int delayTime = ConfigUtil.getInt("app_htw_bluetooth_close_gatt_delay", "delay_time", 500);
            BleLogger.debug(TAG, "delay connect, delayTime: " + delayTime);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    doConnect(connection);
                }
            }, delayTime);
        } else {
            doConnect(connection);
        }
    }

    private void doConnect(final BleConnection connection) {
        // Thread type comes from config, default 1. Only the value 2 hands the callback the
        // main-looper timeoutHandler; any other value sets it to null. Because gattCallback is
        // shared, the choice applies to every gatt using it.
        int threadType = ConfigUtil.getInt("app_htw_bluetooth_thread_type", "thread_type", 1);
        BleLogger.debug(TAG, "threadType: " + GattUtil.threadToString(threadType));
        BluetoothGatt gatt;
        if (threadType == 2) {
            gattCallback.setHandler(timeoutHandler);
        } else {
            gattCallback.setHandler(null);
        }
        BluetoothDevice device = connection.device;
        gatt = null;
        try {
            // On API 23+ the LE transport is asked for explicitly. autoConnect is false in both
            // branches, so this is a direct connection rather than a background auto-connect.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                gatt = device.connectGatt(EasyBle.getContext(), false, gattCallback, BluetoothDevice.TRANSPORT_LE);
            } else {
                gatt = device.connectGatt(EasyBle.getContext(), false, gattCallback);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            BleLogger.exception(TAG, throwable);
        }
        // A null gatt returns without touching the cache, so no callback can be routed to this
        // connection for it.
        if (gatt == null) {
            return;
        } else {
            BleLogger.info(TAG, "start connect " + connection.toString());
        }
        // The priority result is ignored. From the put onward, callbacks for this gatt reach the
        // connection's listeners.
        requestConnectionPriority(gatt);
        gattCache.put(connection, gatt);
    }

    @Override
    public void disconnect(final BleConnection connection) {
        // The cache entry is not removed here; that happens in the STATE_DISCONNECTED callback or
        // when the 4000 ms timeout fires.
        BluetoothGatt gatt = gattCache.get(connection);
        if (gatt != null) {
            BleLogger.info(TAG, "disconnect");
            gatt.disconnect();
            scheduleDisconnectTimeout(gatt);
        }
        // In lazy mode, every parked gatt gets a disconnect call, newest first, and the list is
        // then emptied.
        if (ConfigUtil.getBoolean("app_htw_lazy_disconnect_bluetooth")){
            for (int i= deprecatedGatts.size()-1; i>=0; i--){
                BluetoothGatt removingGatt = deprecatedGatts.get(i);
                if(removingGatt!=null){
                    BleLogger.debug(TAG, "apollo , disconnect deprecatedGatt");
                    removingGatt.disconnect();
                }
            }
            deprecatedGatts.clear();
        }
    }

    /**
     * Close errors are logged and swallowed, so the cleanup paths calling this keep going.
     */
    private void closeGatt(BluetoothGatt gatt) {
        if (gatt != null) {
            try {
                gatt.close();
                BleLogger.debug(TAG, "gatt close");
            } catch (Throwable throwable) {
                BleLogger.exception(TAG, throwable);
            }
        }
    }

    private void discoverServices(BluetoothGatt gatt) {
        if (gatt != null) {
            gatt.discoverServices();
        }
    }

    private void postDelayed(Runnable runnable, long delayMillis) {
        timeoutHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * The "what" value of the disconnect-timeout message; handleMessage checks for the literal 1.
     */
    private static final int MSG_DISCONNECT_TIME_OUT = 0x01;

    private void scheduleDisconnectTimeout(BluetoothGatt gatt) {
        if (gatt != null) {
            BleLogger.debug(TAG, "add disconnect timeout check");
            // The gatt rides as the message object, so removeMessages cancels only this gatt's
            // timeout while other gatts' timeouts stay pending.
            Message msg = timeoutHandler.obtainMessage(MSG_DISCONNECT_TIME_OUT, gatt);
            timeoutHandler.sendMessageDelayed(msg, 4000);
        }
    }

    private void cancelDisconnectTimeout(BluetoothGatt gatt) {
        if (gatt != null) {
            BleLogger.debug(TAG, "remove disconnect timeout check");
            timeoutHandler.removeMessages(MSG_DISCONNECT_TIME_OUT, gatt);
        }
    }

    /**
     * Acts only on a gatt that is cached under some connection, matched by identity. In lazy mode
     * it parks the gatt instead of disconnecting it. No timeout is scheduled here, so cleanup
     * waits for the STATE_DISCONNECTED callback.
     */
    private void disconnectInternal(BluetoothGatt gatt){
        for (BleConnection connection : gattCache.keySet()) {
            BluetoothGatt cachingGatt = gattCache.get(connection);
            // 只处理有效资源，防止空指针异常
            if (cachingGatt != null && gatt != null && cachingGatt == gatt) {
                BleLogger.debug(TAG, "disconnectInternal");
                if (ConfigUtil.getBoolean("app_htw_lazy_disconnect_bluetooth")){
                    // apollo开关控制是否断开
                    BleLogger.debug(TAG, "apollo , don't disconnect, add gatt to cache list");
                    // 添加旧的实例到列表中，后续在disconnect时统一断开
                    deprecatedGatts.add(gatt);
                }else {
                    gatt.disconnect();
                }
            }
        }
    }

    /**
     * 清理对应的gatt
     */
    private void clearGatt(BluetoothGatt gatt){
        // Removes every connection whose cached gatt is this instance, so a gatt stored under two
        // keys is dropped for both.
        for (BleConnection connection : gattCache.keySet()) {
            BluetoothGatt cachingGatt = gattCache.get(connection);
            // 只处理有效资源，防止空指针异常
            if (cachingGatt != null && gatt != null && cachingGatt == gatt) {
                BleLogger.debug(TAG, "clearRequestAndGatt");
                gattCache.remove(connection);
            }
        }
    }

    @Override
    public BluetoothGatt getGatt(BleConnection connection) {
        // Returns the gatt that doConnect last stored for the connection. After the disconnected
        // callback or the timeout, the cache no longer holds it.
        return gattCache.get(connection);
    }

    /**
     * Every dispatch method follows this pattern: walk the cached connections, match the gatt by
     * identity, and call each non-null listener of a matching connection. A gatt that is no longer
     * cached reaches nobody.
     */
    private void dispatchConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        for (BleConnection connection : gattCache.keySet()) {
            BluetoothGatt cachingGatt = gattCache.get(connection);
            // 只处理有效资源，防止空指针异常
            if (cachingGatt != null && gatt != null && cachingGatt == gatt) {
                for (GattListener listener : connection.listeners) {
                    if (listener != null) {
                        listener.onConnectionStateChange(gatt, status, newState);
                    }
                }
            }
        }
    }

    private void dispatchServicesDiscovered(BluetoothGatt gatt, int status) {
        for (BleConnection connection : gattCache.keySet()) {
            BluetoothGatt cachingGatt = gattCache.get(connection);
            // 只处理有效资源，防止空指针异常
            if (cachingGatt != null && gatt != null && cachingGatt == gatt) {
                for (GattListener listener : connection.listeners) {
                    if (listener != null) {
                        listener.onServicesDiscovered(gatt, status);
                    }
                }
            }
        }
    }

    private void dispatchCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        for (BleConnection connection : gattCache.keySet()) {
            BluetoothGatt cachingGatt = gattCache.get(connection);
            // 只处理有效资源，防止空指针异常
            if (cachingGatt != null && gatt != null && cachingGatt == gatt) {
                for (GattListener listener : connection.listeners) {
                    if (listener != null) {
                        listener.onCharacteristicRead(gatt, characteristic, status);
                    }
                }
            }
        }
    }

    private void dispatchCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        for (BleConnection connection : gattCache.keySet()) {
            BluetoothGatt cachingGatt = gattCache.get(connection);
            // 只处理有效资源，防止空指针异常
            if (cachingGatt != null && gatt != null && cachingGatt == gatt) {
                for (GattListener listener : connection.listeners) {
                    if (listener != null) {
                        listener.onCharacteristicWrite(gatt, characteristic, status);
                    }
                }
            }
        }
    }

    private void dispatchCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
        for (BleConnection connection : gattCache.keySet()) {
            BluetoothGatt cachingGatt = gattCache.get(connection);
            // 只处理有效资源，防止空指针异常
            if (cachingGatt != null && gatt != null && cachingGatt == gatt) {
                for (GattListener listener : connection.listeners) {
                    if (listener != null) {
                        listener.onCharacteristicChanged(gatt, characteristic, value);
                    }
                }
            }
        }
    }

    private void dispatchDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        for (BleConnection connection : gattCache.keySet()) {
            BluetoothGatt cachingGatt = gattCache.get(connection);
            // 只处理有效资源，防止空指针异常
            if (cachingGatt != null && gatt != null && cachingGatt == gatt) {
                for (GattListener listener : connection.listeners) {
                    if (listener != null) {
                        listener.onDescriptorRead(gatt, descriptor, status);
                    }
                }
            }
        }
    }

    private void dispatchDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        for (BleConnection connection : gattCache.keySet()) {
            BluetoothGatt cachingGatt = gattCache.get(connection);
            // 只处理有效资源，防止空指针异常
            if (cachingGatt != null && gatt != null && cachingGatt == gatt) {
                for (GattListener listener : connection.listeners) {
                    if (listener != null) {
                        listener.onDescriptorWrite(gatt, descriptor, status);
                    }
                }
            }
        }
    }

    private void dispatchMtu(BluetoothGatt gatt, int mtu, int status) {
        for (BleConnection connection : gattCache.keySet()) {
            BluetoothGatt cachingGatt = gattCache.get(connection);
            if (cachingGatt != null && gatt != null && cachingGatt == gatt) {
                for (GattListener listener : connection.listeners) {
                    if (listener != null) {
                        listener.onMtuChanged(gatt, mtu, status);
                    }
                }
            }
        }
    }

    private void dispatchRssiRead(BluetoothGatt gatt, int rssi, int status) {
        for (BleConnection connection : gattCache.keySet()) {
            BluetoothGatt cachingGatt = gattCache.get(connection);
            // 只处理有效资源，防止空指针异常
            if (cachingGatt != null && gatt != null && cachingGatt == gatt) {
                for (GattListener listener : connection.listeners) {
                    if (listener != null) {
                        listener.onReadRemoteRssi(gatt, rssi, status);
                    }
                }
            }
        }
    }

    /**
     * Calls onGattError on the matching connection's listeners. The failed-status branch of the
     * state callback uses it.
     */
    private void dispatchMtuChanged(BluetoothGatt gatt, int status) {
        for (BleConnection connection : gattCache.keySet()) {
            BluetoothGatt cachingGatt = gattCache.get(connection);
            // 只处理有效资源，防止空指针异常
            if (cachingGatt != null && gatt != null && cachingGatt == gatt) {
                for (GattListener listener : connection.listeners) {
                    if (listener != null) {
                        listener.onGattError(gatt, status);
                    }
                }
            }
        }
    }

    /**
     * Asks for CONNECTION_PRIORITY_HIGH. Returns false for a null gatt or below API 21, otherwise
     * the framework's answer.
     */
    private boolean requestConnectionPriority(BluetoothGatt bluetoothGatt) {
        if (bluetoothGatt == null) {
            BleLogger.error(TAG, "requestConnectionPriority: gatt is null");
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            BleLogger.error(TAG, "requestConnectionPriority: need above android LOLLIPOP");
            return false;
        }

        return bluetoothGatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
    }
}
