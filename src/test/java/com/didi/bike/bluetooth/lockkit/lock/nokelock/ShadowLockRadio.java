package com.didi.bike.bluetooth.lockkit.lock.nokelock;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.didi.bike.bluetooth.lockkit.lock.nokelock.constant.NokeConstants;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * Ties the lock stand-in (stubs' NokeLockDevice) to Robolectric's Bluetooth shadows: a GATT
 * connection to the address of a lock in range connects, offers the lock's service, and each frame
 * the app writes goes to the lock, whose answer comes back as a notification of the read
 * characteristic. Addresses with no lock in range never connect. Tests name it in
 * {@code @Config(shadows = ...)}, call bluetoothOn() before the program starts, put a lock in range
 * and advertise it to a running scan.
 */
@Implements(BluetoothDevice.class)
public class ShadowLockRadio extends ShadowBluetoothDevice {
    private static final Map<String, NokeLockDevice> IN_RANGE = new HashMap<>();
    // The frames a linked lock sends by itself reach the app through these, by the lock's address
    private static final Map<String, Consumer<byte[]>> LINKED = new HashMap<>();

    @RealObject
    private BluetoothDevice device;

    public static void inRange(NokeLockDevice lock) {
        IN_RANGE.put(lock.getAddress(), lock);
    }

    public static void reset() {
        IN_RANGE.clear();
        LINKED.clear();
    }

    /** The phone has Bluetooth LE, switched on, and the app may scan and connect; before the program starts. */
    public static void bluetoothOn() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** The lock's advertisement reaches the running LE scan. */
    public static void advertise(NokeLockDevice lock) {
        byte[] data = lock.getAdvertisement();
        byte[] record = new byte[7 + 2 + data.length];
        byte[] head = {0x02, 0x01, 0x06, 0x03, 0x03, (byte) 0xE7, (byte) 0xFE, (byte) (data.length + 1), (byte) 0xFF};
        System.arraycopy(head, 0, record, 0, head.length);
        System.arraycopy(data, 0, record, head.length, data.length);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        ScanResult result = new ScanResult(adapter.getRemoteDevice(lock.getAddress()), ScanRecord.parseFromBytes(record), -60, 0L);
        for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
    }

    /** The rider closes the lock by hand; a phone linked to it hears its state change. */
    public static void closeByHand(NokeLockDevice lock) {
        byte[] report = lock.closeByHand();
        Consumer<byte[]> link = LINKED.get(lock.getAddress());
        if (link != null) {
            link.accept(report);
        }
    }

    @Implementation
    @Override
    protected BluetoothGatt connectGatt(Context context, boolean autoConnect, BluetoothGattCallback callback, int transport) {
        BluetoothGatt gatt = super.connectGatt(context, autoConnect, callback, transport);
        NokeLockDevice lock = IN_RANGE.get(device.getAddress());
        if (lock != null) {
            attach(gatt, callback, lock);
        }
        return gatt;
    }

    private void attach(BluetoothGatt gatt, BluetoothGattCallback app, NokeLockDevice lock) {
        ShadowBluetoothGatt shadow = Shadow.extract(gatt);
        BluetoothGattService service = new BluetoothGattService(NokeConstants.SERVICE_UUID,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(NokeConstants.WRITE_CHARACTERISTIC_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic read = new BluetoothGattCharacteristic(NokeConstants.READ_CHARACTERISTIC_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        read.addDescriptor(new BluetoothGattDescriptor(NokeConstants.NOTIFY_DESCRIPTOR_UUID,
                BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(read);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(read);
        Handler air = new Handler(Looper.getMainLooper());
        Consumer<byte[]> notify = frame -> air.post(() -> {
            read.setValue(frame);
            app.onCharacteristicChanged(gatt, read);
        });
        LINKED.put(lock.getAddress(), notify);
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    LINKED.remove(lock.getAddress());
                    lock.disconnected();
                }
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                app.onDescriptorWrite(g, descriptor, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
                app.onCharacteristicWrite(g, characteristic, status);
                byte[] answer = lock.receive(characteristic.getValue());
                if (answer != null) {
                    notify.accept(answer);
                }
            }
        });
        air.post(() -> shadow.notifyConnection(lock.getAddress()));
    }
}
