/*
 * Runs one GATT session with one lock. connect opens the link, and the callback then discovers
 * services, enables notifications on the notify characteristic and writes the auth command.
 * Notified data drives the state: the first "ok" reply sets unlocked and sends the unlock command,
 * and any other packet has its first byte checked by isStatusOk, which sets ready when it passes.
 * poll, called repeatedly from the main thread, reconnects, rediscovers or queries status as
 * needed, and returns true once ready. GATT callbacks post their follow-up work to the UI thread,
 * but connected, servicesReady and services are written directly inside the callbacks.
 */
package com.didi.ofo.business.controller.unlock.ble;

import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.text.TextUtils;

import com.didi.onecar.utils.LogUtil;
import com.didi.sdk.util.SystemUtil;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.sdk.util.collection.CollectionUtil;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.UUID;

@TargetApi(18)
public class OfoBleLockManager {

    private static final String TAG = "OfoBleLockManager";

    private boolean connected;
    /**
     * Ensures the unlock command is sent only once per session, on the first "ok" reply.
     */
    private boolean unlocked;
    /**
     * Once set, poll returns true without further work until close.
     */
    private boolean ready;
    private BluetoothDevice device;
    private BluetoothGatt gatt;
    private boolean servicesReady;
    /**
     * Cached service list from the last successful discovery; findCharacteristic searches it
     * before asking the GATT object.
     */
    private List<BluetoothGattService> services;
    private OfoBleLock lock;

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {

        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, int status, int newState) {

            if (newState == BluetoothProfile.STATE_CONNECTED) {
                LogUtil.d(TAG, "onConnectionStateChange STATE_CONNECTED");
                connected = true;

                // Discovery is started from the UI thread rather than inside the callback.
                UiThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        gatt.discoverServices();
                    }
                });
            }
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                LogUtil.d(TAG, "onConnectionStateChange STATE_DISCONNECTED");
                // Only connected is cleared; servicesReady and the cached services stay, so after
                // a reconnect poll goes straight to querying.
                connected = false;
            }
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                LogUtil.d(TAG, "onServicesDiscovered GATT_SUCCESS");
                servicesReady = true;
                services = gatt.getServices();

                // send the auth command

                UiThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Notifications are enabled first so the lock's reply to the auth command
                        // reaches onCharacteristicChanged.
                        enableNotification();
                        // With retry on, the auth command is written twice, 300 ms apart.
                        writeCommand(gatt, lock.getAuthCommand(), true, 0);
                    }
                });
            } else {
                LogUtil.d(TAG, "onServicesDiscovered received: " + status);
                // A failed discovery leaves servicesReady false, so poll calls discoverServices
                // again.
                servicesReady = false;
            }
        }

        @Override
        public void onCharacteristicChanged(final BluetoothGatt gatt,
                final BluetoothGattCharacteristic characteristic) {
            LogUtil.d(TAG, "onCharacteristicChanged received: " + characteristic);
            UiThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Data is handled on the UI thread, where poll also runs, so unlocked and
                    // ready change only on that thread.
                    onDataReceived(gatt.getDevice(), characteristic);
                }
            });
        }

        @Override
        public void onCharacteristicRead(final BluetoothGatt gatt,
                final BluetoothGattCharacteristic characteristic,
                int status) {
            LogUtil.d(TAG, "onCharacteristicRead received: " + status);

            if (status == BluetoothGatt.GATT_SUCCESS) {
                UiThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onDataReceived(gatt.getDevice(), characteristic);
                    }
                });
            }
        }
    };

    public OfoBleLockManager(BluetoothDevice device, OfoBleLock lock) {
        this.lock = lock;
        this.device = device;
    }

    private void sendCommand(String command) {
        writeCommand(gatt, command, false, 0);
    }

    /**
     * Writes the command to the write characteristic. When retry is set, it reschedules itself
     * whether or not the write succeeded.
     */
    private void writeCommand(final BluetoothGatt gatt, final String command,
            boolean retry, final int retryCount) {
        // Empty commands stop here, before any retry is scheduled.
        if (TextUtils.isEmpty(command)) {
            return;
        }
        boolean succeed = false;
        BluetoothGattCharacteristic character =
                findCharacteristic(OfoBleLock.SERVICE_UUID, OfoBleLock.WRITE_CHAR_UUID);
        if (character != null) {
            character.setValue(command);
            succeed = gatt.writeCharacteristic(character);
        } else {
            LogUtil.d(TAG, "sendCommand character is null!");
        }
        LogUtil.d(TAG, "sendCommand " + command + succeed);
        // The count goes from 0 to 2, and at 2 the check 2 + 1 < 3 fails, so there is one resend
        // and two writes in total.
        if (retry && retryCount + 1 < 3) {
            // the retry counter advances by two per resend
            final int newRetryCount = retryCount + 2;
            final String commandRetry = command;
            UiThreadHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    writeCommand(gatt, commandRetry, true, newRetryCount);
                }
            }, 300);
        }

    }

    private void enableNotification() {
        // Uses the gatt field, which is null until connect has run.
        if (gatt == null) {
            return;
        }
        BluetoothGattCharacteristic character =
                findCharacteristic(OfoBleLock.SERVICE_UUID,
                        OfoBleLock.NOTIFY_CHAR_UUID);
        if (character != null) {
            // Enabling locally only routes notifications to the callback; the descriptor writes
            // below ask the lock to send them.
            boolean succeed = gatt.setCharacteristicNotification(character, true);
            LogUtil.d(TAG, "setTXNotifity " + succeed);
            if (succeed) {
                List<BluetoothGattDescriptor> descriptors =
                        new ArrayList<BluetoothGattDescriptor>(character.getDescriptors());
                if (!CollectionUtil.isEmpty(descriptors)) {
                    for (BluetoothGattDescriptor des : descriptors) {
                        des.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        gatt.writeDescriptor(des);
                    }
                }
            }
        } else {
            LogUtil.d(TAG, "setTXNotifity character is null!");
        }
    }

    /**
     * Returns null when there is no gatt yet, or when the service or characteristic is absent.
     */
    private BluetoothGattCharacteristic findCharacteristic(UUID serviceUUID,
            UUID characteristicUUID) {
        BluetoothGattCharacteristic characteristic = null;
        BluetoothGattService service = null;

        if (gatt == null) {
            return characteristic;
        }
        if (!CollectionUtil.isEmpty(services)) {
            for (BluetoothGattService serviceItem : services) {
                // If the service appears twice, the last matching entry wins.
                if (serviceItem.getUuid().equals(serviceUUID)) {
                    service = serviceItem;
                }
            }
        }
        if (service == null) {
            // Falls back to the GATT object when the cache is empty or lacks the service; a
            // ConcurrentModificationException there is logged and yields null.
            try {
                service = gatt.getService(serviceUUID);
            } catch (ConcurrentModificationException e) {
                e.printStackTrace();
            }
        }
        if (service != null) {
            characteristic =
                    service.getCharacteristic(characteristicUUID);
        }

        return characteristic;
    }

    public void connect(Activity activity) {
        // No-op while connected, so repeated calls do not open a second link.
        if (connected) {
            return;
        }
        // autoConnect false asks for a direct connection. A null result is only logged, and later
        // steps that need gatt then do nothing.
        gatt = device.connectGatt(activity, false, gattCallback);
        if (gatt == null) {
            LogUtil.d(TAG, "mBluetoothGatt == null");
        }
    }

    /**
     * check lock reach ready status or not. call from main thread
     *
     * @return true once the lock has reported the ready status, otherwise false
     */
    public boolean poll(Activity activity) {
        if (ready) {
            return true;
        }
        // Reconnection is skipped on the two models listed in isModelSupported.
        if (!connected && gatt != null && isModelSupported()) {
            // connection lost, reconnect
            gatt.connect();
        }

        // Retries discovery while it has not yet succeeded.
        if (connected && !servicesReady && gatt != null) {
            gatt.discoverServices();
        }

        if (connected && servicesReady && lock != null) {
            // query the lock status while connected
            sendCommand(lock.getQueryCommand());
        }
        // Returns false even after sending the query: the reply can set ready only through
        // onDataReceived, so readiness shows on a later poll.
        return false;
    }

    private boolean isModelSupported() {
        String model = SystemUtil.getModel();
        return !("MI 4W".equalsIgnoreCase(model)
                || "MI 4LTE".equalsIgnoreCase(model));
    }

    private void onDataReceived(BluetoothDevice device2,
            BluetoothGattCharacteristic characteristic) {
        // Drops data when no lock or device is set, when it comes from another device or
        // characteristic, or when it is empty.
        if (lock == null || device == null || device2 == null) {
            return;
        }
        if (!device2.equals(device)) {
            return;
        }
        if (!OfoBleLock.NOTIFY_CHAR_UUID.equals(characteristic.getUuid())) {
            return;
        }
        byte[] value = characteristic.getValue();
        if (value == null || value.length == 0) {
            return;
        }
        String valueStr = new String(value);
        LogUtil.d(TAG, "onLEDataReveived valueStr: " + valueStr);

        // E.g. a first reply "ok" sends the unlock command once, and a later notification whose
        // first byte is 0x00 then sets ready.
        if (!unlocked && lock.isOkResponse(valueStr)) {
            unlocked = true;
            sendCommand(lock.getUnlockCommand());
        } else {
            byte statueFlag = value[0];
            if (lock.isStatusOk(statueFlag)) {
                ready = true;
            }
        }
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isServicesReady() {
        return servicesReady;
    }

    /**
     * Disconnects and closes the GATT link and resets the session flags; servicesReady and the
     * cached services are left as they are.
     */
    public void close() {
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
        }
        connected = false;
        unlocked = false;
        ready = false;
    }
}
