/*
 * Manages BLE GATT connections keyed by connection request. connect opens a gatt whose callback
 * reposts every event to a main-looper handler, and the gatt is stored in a shared request-to-gatt
 * map. Each event is routed back by finding the entries that hold that same gatt instance, then
 * fanned out to those requests' callbacks. A connected state triggers delayed service discovery,
 * while error statuses and failed discovery force a disconnect. Each disconnect also arms a
 * timeout message, so the gatt is unmapped and closed even if the disconnected state never
 * arrives.
 */
package com.didi.openble.ble.connector;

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

import com.didi.openble.ble.BleManager;
import com.didi.bike.bluetooth.easyble.connector.model.ConnectCallback;
import com.didi.openble.ble.connector.request.ConnectRequest;
import com.didi.openble.ble.constant.GattError;
import com.didi.openble.ble.data.BleDataManager;
import com.didi.openble.ble.util.BleLogHelper;
import com.didi.openble.ble.util.ConnectUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BleConnector extends AbsConnector {

    private static final String TAG = "BleConnector";

    /**
     * Request-to-gatt map shared by every method here. Entries are added only in connectInternal
     * and removed only in clearRequestAndGatt. The concurrent map lets the loops below remove
     * entries while iterating its key set, with no ConcurrentModificationException.
     */
    private final Map<ConnectRequest, BluetoothGatt> mCaches = new ConcurrentHashMap<>();

    /**
     * 两次连接之间的延迟
     */
    private static final int DELAY_CONNECT = 500;

    /**
     * 连接发现服务延迟
     */
    private static final long DISCOVER_SERVICE_DELAY = 500;

    /**
     * GATT回调处理消息值
     */
    private static final int MSG_DISCONNECT_TIMEOUT = 1;

    /**
     * 断开超时
     */
    private static final long TIMEOUT_DISCONNECT = 4000;

    /**
     * 所有回调都通过这个类处理，并切换到 mHandler 所在线程运行
     */
    private final SpecifiedThreadBluetoothGattCallback mGattCallback = new SpecifiedThreadBluetoothGattCallback() {

        // Request callbacks are notified first, while the gatt is still mapped, because
        // clearRequestAndGatt below removes the entry they are found by.
        @Override
        public void onConnectionStateChangeWrap(final BluetoothGatt gatt, int status, int newState) {
            BleLogHelper.i(TAG, "onConnectionStateChange(), status: " + status + ", state: " + ConnectUtil.parseConnectionState(newState));

            onConnectionStateChangeInternal(gatt, status, newState);

            // A non-success status is reported to callbacks as a connect error after the state
            // change itself. If the link is not already down, it is also actively disconnected so
            // the disconnected branch below can run.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                BleLogHelper.e(TAG, "Gatt Error: " + GattError.parseConnectionError(status));

                // 断开连接
                if (newState != BluetoothProfile.STATE_DISCONNECTED) {
                    disconnectInternal(gatt);
                }

                onConnectErrorInternal(gatt, status);
            }

            // Discovery is posted DISCOVER_SERVICE_DELAY ms later on the same handler rather than
            // called inline; its result arrives in onServicesDiscoveredWrap.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // 连接成功，发现服务
                onUIThreadDelay(new Runnable() {
                    @Override
                    public void run() {
                        discoverService(gatt);
                    }
                }, DISCOVER_SERVICE_DELAY);
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // 断开成功，关闭GATT
                removeDisconnectTimeoutCheck(gatt);
                // The pending timeout is cancelled just above. The mapping is then dropped before
                // close, so getGatt returns null and late events for this gatt reach no callbacks;
                // the timeout handler uses the same order.
                clearRequestAndGatt(gatt);
                closeGatt(gatt);
            }
        }

        @Override
        public void onServicesDiscoveredWrap(final BluetoothGatt gatt, int status) {
            BleLogHelper.d(TAG, "onServicesDiscovered, status: " + status);

            // On failure the device cache is refreshed and a disconnect is requested before
            // callbacks receive the failing status; success only logs.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // 发现服务成功
                BleLogHelper.v(TAG, "onServicesDiscovered, success……");
            } else {
                // 发现服务失败
                // refresh
                refreshDeviceCache(gatt);
                disconnectInternal(gatt);
            }

            onServicesDiscoveredInternal(gatt, status);
        }

        @Override
        public void onCharacteristicReadWrap(BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, byte[] data, int status) {
            onCharacteristicReadInternal(gatt, characteristic, status);
        }

        @Override
        public void onCharacteristicWriteWrap(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] data, int status) {
            onCharacteristicWriteInternal(gatt, characteristic, status);
        }

        // Notifications bypass the per-request callbacks. The payload captured when the event
        // fired goes straight to the shared data manager, whichever request owns the gatt.
        @Override
        public void onCharacteristicChangedWrap(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final byte[] data) {
            // update data
            BleDataManager.getInstance().onReceivedData(data);
        }

        @Override
        public void onDescriptorReadWrap(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, byte[] data, int status) {
            onDescriptorReadInternal(gatt, descriptor, status);
        }

        @Override
        public void onDescriptorWriteWrap(BluetoothGatt gatt, final BluetoothGattDescriptor descriptor, byte[] data, int status) {
            onDescriptorWriteInternal(gatt, descriptor, status);
        }

        @Override
        public void onReadRemoteRssiWrap(BluetoothGatt gatt, int rssi, int status) {
            onReadRemoteRssiInternal(gatt, rssi, status);
        }
    };

    /**
     * UI Thread Handler
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        // A timeout message still queued TIMEOUT_DISCONNECT ms after a disconnect means no
        // disconnected event removed it, so the gatt is unmapped and closed here instead. The
        // instanceof check also skips a null obj.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DISCONNECT_TIMEOUT:
                    if (msg.obj instanceof BluetoothGatt) {
                        BleLogHelper.d(TAG, "disconnect timeout");
                        BluetoothGatt gatt = (BluetoothGatt) msg.obj;
                        clearRequestAndGatt(gatt);
                        closeGatt(gatt);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Null requests and requests without a device are ignored without any callback.
     */
    @Override
    public void connect(final ConnectRequest request) {
        if (request == null) {
            return;
        }
        if (request.device == null) {
            // BluetoothDevice is Null
            return;
        }

        boolean needDelayConnect = false;
        // The lookup uses ConnectRequest equality. An equal request that is already mapped has its
        // gatt closed at once, and the new attempt waits DELAY_CONNECT (500 ms). The old entry
        // stays mapped until connectInternal's put replaces it, which happens only if a new gatt
        // is obtained.
        if (mCaches.containsKey(request)) {
            needDelayConnect = true;

            // 重复的连接，先关闭，再延迟连接
            BluetoothGatt gatt = mCaches.get(request);
            closeGatt(gatt);
        }

        if (needDelayConnect) {
            BleLogHelper.d(TAG, "delay connect, delayTime: " + DELAY_CONNECT);
            onUIThreadDelay(new Runnable() {
                @Override
                public void run() {
                    connectInternal(request);
                }
            }, DELAY_CONNECT);
        } else {
            connectInternal(request);
        }
    }

    /**
     * 真实的GATT连接
     *
     * @param request 连接请求
     */
    private void connectInternal(ConnectRequest request) {
        // Set before connectGatt so that every event of this connection is reposted to the main
        // looper.
        mGattCallback.setHandler(mHandler);
        BluetoothDevice device = request.device;
        BluetoothGatt gatt = null;

        try {
            Context context = BleManager.getInstance().getContext();
            // autoConnect false asks for a direct connection. From API 23 the LE transport is
            // requested explicitly; older versions use the overload without a transport.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                gatt = device.connectGatt(context, false, mGattCallback, BluetoothDevice.TRANSPORT_LE);
            } else {
                gatt = device.connectGatt(context, false, mGattCallback);
            }

            BleLogHelper.i(TAG, "start connect " + device.getAddress());
        } catch (Exception e) {
            BleLogHelper.e(TAG, e);
        }

        // If connectGatt threw or returned null, nothing is cached and the request's callbacks are
        // not told of the failure.
        if (gatt == null) {
            return;
        }

        // The priority result is ignored. Callbacks are posted to the main looper, so when
        // connectInternal runs on the main thread, this put finishes before any event for the gatt
        // is dispatched.
        requestHighConnectionPriority(gatt);

        mCaches.put(request, gatt);
    }

    /**
     * 断开连接
     *
     * @param request 连接请求
     */
    @Override
    public void disconnect(ConnectRequest request) {
        // An unknown request is a no-op. Otherwise a failing disconnect is only logged and the
        // timeout is armed anyway, so within TIMEOUT_DISCONNECT (4 s) the gatt is unmapped and
        // closed, by the disconnected event or by the timeout message.
        BluetoothGatt gatt = mCaches.get(request);
        if (gatt != null) {
            BleLogHelper.i(TAG, "disconnect");
            try {
                gatt.disconnect();
            } catch (Exception e) {
                BleLogHelper.e(TAG, e);
            }
            addDisconnectTimeoutCheck(gatt);
        }
    }

    /**
     * 断开所有的连接
     */
    @Override
    public void disconnectAll() {
        BleLogHelper.i(TAG, "disconnectAll");
        // Each mapped gatt is handled exactly as disconnect would handle it, with its own timeout
        // message.
        for (ConnectRequest request : mCaches.keySet()) {
            BluetoothGatt gatt = mCaches.get(request);
            if (gatt != null) {
                try {
                    gatt.disconnect();
                } catch (Exception e) {
                    BleLogHelper.e(TAG, e);
                }
                addDisconnectTimeoutCheck(gatt);
            }
        }
    }

    /**
     * 关闭GATT
     */
    private void closeGatt(BluetoothGatt gatt) {
        // Throwable is caught, so close never throws into the cleanup paths that call it.
        if (gatt != null) {
            try {
                gatt.close();
                BleLogHelper.d(TAG, "gatt close");
            } catch (Throwable e) {
                BleLogHelper.e(TAG, e);
            }
        }
    }

    /**
     * 发现服务
     */
    private void discoverService(BluetoothGatt gatt) {
        if (gatt != null) {
            gatt.discoverServices();
        }
    }

    /**
     * 在UI线程延迟运行
     */
    private void onUIThreadDelay(Runnable r, long delay) {
        // Nothing here removes these runnables, so a delayed connect or discovery still runs after
        // a disconnect.
        mHandler.postDelayed(r, delay);
    }

    /**
     * 添加断开连接超时检查
     */
    private void addDisconnectTimeoutCheck(BluetoothGatt gatt) {
        if (gatt != null) {
            BleLogHelper.v(TAG, "add disconnect timeout check");
            // The gatt is the message obj, so removeDisconnectTimeoutCheck cancels only this
            // gatt's timeout; Handler matches obj by identity.
            mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_DISCONNECT_TIMEOUT, gatt), TIMEOUT_DISCONNECT);
        }
    }

    /**
     * 移除断开连接超时检查
     */
    private void removeDisconnectTimeoutCheck(BluetoothGatt gatt) {
        if (gatt != null) {
            BleLogHelper.v(TAG, "remove disconnect timeout check");
            mHandler.removeMessages(MSG_DISCONNECT_TIMEOUT, gatt);
        }
    }

    /**
     * 断开连接
     */
    private void disconnectInternal(BluetoothGatt gatt) {
        // Only mapped gatts, matched by instance identity, are disconnected; a gatt already
        // cleared by the disconnected event or the timeout is left alone.
        for (ConnectRequest request : mCaches.keySet()) {
            BluetoothGatt g = mCaches.get(request);
            if (g != null && gatt != null && g == gatt) {
                BleLogHelper.d(TAG, "disconnectInternal");
                gatt.disconnect();
            }
        }
    }

    /**
     * 清除连接请求以及GATT链接
     */
    private void clearRequestAndGatt(BluetoothGatt gatt) {
        // Removes every request mapped to this gatt instance.
        for (ConnectRequest request : mCaches.keySet()) {
            BluetoothGatt g = mCaches.get(request);
            if (g != null && gatt != null && g == gatt) {
                BleLogHelper.d(TAG, "clearRequestAndGatt");
                mCaches.remove(request);
            }
        }
    }

    /**
     * 返回和request关联的gatt接口
     */
    @Override
    public BluetoothGatt getGatt(ConnectRequest request) {
        // Returns null for unknown requests and once the gatt has been cleared after a disconnect
        // or timeout.
        return mCaches.get(request);
    }

    /**
     * Each dispatcher below scans the map for requests whose gatt is this exact instance. It
     * invokes each non-null callback in iteration order; events for unmapped gatts are dropped.
     */
    private void onConnectionStateChangeInternal(BluetoothGatt gatt, int status, int newState) {
        for (ConnectRequest request : mCaches.keySet()) {
            BluetoothGatt g = mCaches.get(request);
            if (g != null && gatt != null && g == gatt) {
                for (ConnectCallback callback : request.callbacks) {
                    if (callback != null) {
                        callback.onConnectionStateChange(gatt, status, newState);
                    }
                }
            }
        }
    }

    private void onServicesDiscoveredInternal(BluetoothGatt gatt, int status) {
        for (ConnectRequest request : mCaches.keySet()) {
            BluetoothGatt g = mCaches.get(request);
            if (g != null && gatt != null && g == gatt) {
                for (ConnectCallback callback : request.callbacks) {
                    if (callback != null) {
                        callback.onServicesDiscovered(gatt, status);
                    }
                }
            }
        }
    }

    private void onCharacteristicReadInternal(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        for (ConnectRequest request : mCaches.keySet()) {
            BluetoothGatt g = mCaches.get(request);
            if (g != null && gatt != null && g == gatt) {
                for (ConnectCallback callback : request.callbacks) {
                    if (callback != null) {
                        callback.onCharacteristicRead(gatt, characteristic, status);
                    }
                }
            }
        }
    }

    private void onCharacteristicWriteInternal(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        for (ConnectRequest request : mCaches.keySet()) {
            BluetoothGatt g = mCaches.get(request);
            if (g != null && gatt != null && g == gatt) {
                for (ConnectCallback callback : request.callbacks) {
                    if (callback != null) {
                        callback.onCharacteristicWrite(gatt, characteristic, status);
                    }
                }
            }
        }
    }

    private void onDescriptorReadInternal(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        for (ConnectRequest request : mCaches.keySet()) {
            BluetoothGatt g = mCaches.get(request);
            if (g != null && gatt != null && g == gatt) {
                for (ConnectCallback callback : request.callbacks) {
                    if (callback != null) {
                        callback.onDescriptorRead(gatt, descriptor, status);
                    }
                }
            }
        }
    }

    private void onDescriptorWriteInternal(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        for (ConnectRequest request : mCaches.keySet()) {
            BluetoothGatt g = mCaches.get(request);
            if (g != null && gatt != null && g == gatt) {
                for (ConnectCallback callback : request.callbacks) {
                    if (callback != null) {
                        callback.onDescriptorWrite(gatt, descriptor, status);
                    }
                }
            }
        }
    }

    private void onReadRemoteRssiInternal(BluetoothGatt gatt, int rssi, int status) {
        for (ConnectRequest request : mCaches.keySet()) {
            BluetoothGatt g = mCaches.get(request);
            if (g != null && gatt != null && g == gatt) {
                for (ConnectCallback callback : request.callbacks) {
                    if (callback != null) {
                        callback.onReadRemoteRssi(gatt, rssi, status);
                    }
                }
            }
        }
    }

    /**
     * Called only from the state-change handler for a non-success status, after the state change
     * has been dispatched.
     */
    private void onConnectErrorInternal(BluetoothGatt gatt, int status) {
        for (ConnectRequest request : mCaches.keySet()) {
            BluetoothGatt g = mCaches.get(request);
            if (g != null && gatt != null && g == gatt) {
                for (ConnectCallback callback : request.callbacks) {
                    if (callback != null) {
                        callback.onConnectError(gatt, status);
                    }
                }
            }
        }
    }

    /**
     * 请求高优先级连接参数
     */
    private boolean requestHighConnectionPriority(BluetoothGatt gatt) {
        // Returns false without requesting anything for a null gatt or below API 21; otherwise it
        // returns the platform's result for a high-priority request.
        if (gatt == null) {
            BleLogHelper.e(TAG, "requestConnectionPriority: gatt is null");
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            BleLogHelper.e(TAG, "requestConnectionPriority: need above android LOLLIPOP");
            return false;
        }
        return gatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
    }
}
