/*
 * Bridges a mini-program's Bluetooth LE calls to Android's BluetoothAdapter, LE scanner and GATT
 * APIs, answering each call through a BridgeCallback with a JSON result that usually carries an
 * errCode. Scanning feeds ScanResultCallback, which stores each accepted result in scanDevices and
 * pushes it to the registered device-found listener. A connection starts in createBLEConnection,
 * and the GATT callback built by createGattCallback adds the gatt to connectedGatts once it
 * connects. It then answers the pending connect call after service discovery, and every later
 * service, characteristic, RSSI, MTU and pairing call looks its gatt up in that map by device
 * address. Listeners and pending-request callbacks live in single fields that each newer call
 * overwrites. closeBluetoothAdapter stops scanning, closes every gatt and clears all of this
 * state, and onDestroy runs it after shutting down the worker executor.
 */
package com.bralavan.dimina.bridge.plugin.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.ParcelUuid;
import android.text.TextUtils;
import android.util.Log;

import com.didi.dimina.container.bridge.callback.BridgeCallback;
import com.didi.dimina.container.util.CallbackUtil;
import com.didi.dimina.container.util.CollectionUtils;
import com.didi.dimina.container.util.JsonUtil2;
import com.didi.dimina.container.util.DiminaLogger;
import com.didi.dimina.container.util.ThreadUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 蓝牙管理
 */
public class BluetoothAdapterBridge implements BluetoothApi {
    private static final String TAG = "DMBluetoothAdapter2";
    //写特征值序号
    private final AtomicInteger writeSeq = new AtomicInteger(0);
    private final Context context;
    /**
     * getDefaultAdapter returns null on hardware without Bluetooth; bleSupported folds that null
     * check in, so methods that test bleSupported first can dereference this field.
     */
    private final BluetoothAdapter bluetoothAdapter;
    private final boolean bleSupported;
    /**
     * True from the moment a scan start is requested until stop or close; methods use it to decide
     * whether stopScan must be called on the shared scanCallback.
     */
    private final AtomicBoolean scanning = new AtomicBoolean(false);
    /**
     * Keeps registerReceiver and unregisterReceiver paired so the state receiver is registered at
     * most once; unregistering a receiver that is not registered makes Android throw
     * IllegalArgumentException.
     */
    private final AtomicBoolean adapterListening = new AtomicBoolean(false);

    //已经连接的gatt
    private final ConcurrentHashMap<String, BluetoothGatt> connectedGatts = new ConcurrentHashMap<>();
    //单线程执行扫描启动和写特征值
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final IntentFilter stateChangedFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
    private final AdapterStateReceiver adapterStateReceiver = new AdapterStateReceiver();
    /**
     * Each of these seven fields holds exactly one callback; a later on* registration or a later
     * request replaces the earlier one, so with two overlapping connect, write or RSSI requests
     * the asynchronous answer goes to the most recent caller.
     */
    private BridgeCallback adapterStateCallback;
    private BridgeCallback deviceFoundCallback;
    private BridgeCallback rssiCallback;
    private BridgeCallback characteristicChangeCallback;
    private BridgeCallback connectionStateCallback;
    private BridgeCallback writeCallback;
    private BridgeCallback connectCallback;
    //扫描的设备
    private final ConcurrentHashMap<String, BLEDevice> scanDevices = new ConcurrentHashMap<>();
    /**
     * One instance is reused for every scan because the LE scanner identifies a running scan by
     * its callback object, so stopScan(scanCallback) stops whatever scan was started with it.
     */
    private final ScanResultCallback scanCallback = new ScanResultCallback();

    public BluetoothAdapterBridge(Context context) {
        this.context = context;
        this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Computed once at construction; turning Bluetooth off later does not change it, so
        // methods that also need the radio on check isEnabled separately.
        bleSupported = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)
                && bluetoothAdapter != null;
    }

    /**
     * Does not switch Bluetooth on; it only reports the current state: errCode 10009 when LE is
     * unsupported, 10001 as a failure when the adapter is off, and 0 as a success when it is on.
     */
    @Override
    public void openBluetoothAdapter(BridgeCallback callback) {
        JSONObject result = new JSONObject();
        if (!bleSupported) {
            JsonUtil2.put(result, "errCode", 10009);
            CallbackUtil.invokeFailure(result, "当前设备不支持蓝牙特性", callback);
            return;
        }
        boolean enabled = bluetoothAdapter.isEnabled();
        JsonUtil2.put(result, "errCode", enabled ? 0 : 10001);
        if (enabled) {
            CallbackUtil.invokeSuccess(result, callback);
        } else {
            CallbackUtil.invokeFailure(result, "蓝牙未启用", callback);
        }
        logDebug("openBluetoothAdapter", "enabled:" + enabled);
    }

    @Override
    public void startBluetoothDevicesDiscovery(JSONObject params, BridgeCallback callback) {
        logDebug(TAG, "call startBluetoothDevicesDiscovery");
        JSONObject result = new JSONObject();
        // getBluetoothLeScanner returns null while the adapter is off, so both checks guard the
        // scanner call below; all three cases answer with errCode 10001.
        if (!bleSupported || !bluetoothAdapter.isEnabled() || bluetoothAdapter.getBluetoothLeScanner() == null) {
            JsonUtil2.put(result, "errCode", 10001);
            CallbackUtil.invokeFailure(result, "蓝牙未启用", callback);
            return;
        }

        BluetoothLeScanner bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
        // Any scan already running on the shared callback is stopped first, since the scanner does
        // not accept a second start with a callback that is still registered.
        if (scanning.get() && bluetoothAdapter.isEnabled()) {
            bluetoothLeScanner.stopScan(scanCallback);
        }
        // Read here and handed to scanCallback, so the duplicate rule applies to the whole scan
        // started by this call.
        boolean allowDuplicatesKey = params.optBoolean("allowDuplicatesKey", false);
        JSONArray serviceUuids = params.optJSONArray("services");
        List<ScanFilter> filters = new ArrayList<>();
        // Each entry becomes one service-UUID ScanFilter and the scanner reports devices matching
        // any of them; an absent or empty array leaves the list empty, which scans for all
        // devices. A malformed UUID string makes UUID.fromString throw IllegalArgumentException
        // out of this method before the scan starts.
        if (serviceUuids != null && serviceUuids.length() > 0) {
            for (int i = 0; i < serviceUuids.length(); i++) {
                String serviceId = serviceUuids.optString(i);
                filters.add(new ScanFilter.Builder().setServiceUuid(new ParcelUuid(UUID.fromString(serviceId))).build());
            }
        }
        // The flag is set and success is answered without waiting for the scan to begin; a start
        // failure surfaces later only through onScanFailed on the device-found listener.
        scanning.set(true);
        scanCallback.setAllowDuplicates(allowDuplicatesKey);
        // BLEUtil.enableSubTread chooses between starting the scan on the worker executor and
        // starting it inline on the caller's thread; both paths use the same low-latency settings
        // and filters.
        if (BLEUtil.enableSubTread()) {
            executor.execute(() -> startScanWithFilters(bluetoothLeScanner, filters));
        } else {
            bluetoothLeScanner.startScan(filters, new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(), scanCallback);
        }
        CallbackUtil.invokeSuccess(result, callback);
    }

    /**
     * Executor body for the off-thread scan start; kept identical to the inline start so both
     * paths scan the same way.
     */
    private void startScanWithFilters(BluetoothLeScanner bluetoothLeScanner, List<ScanFilter> filters) {
        bluetoothLeScanner.startScan(filters, new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(), scanCallback);
    }

    /**
     * Succeeds whenever LE is supported, even if no scan was running, and always clears
     * scanDevices, so getBluetoothDevices returns an empty list after a stop.
     */
    @Override
    public void stopBluetoothDevicesDiscovery(BridgeCallback callback) {
        logDebug(TAG, "call stopBluetoothDevicesDiscovery");
        JSONObject result = new JSONObject();
        if (!bleSupported) {
            JsonUtil2.put(result, "errCode", 10001);
            CallbackUtil.invokeFailure(result, "当前设备不支持蓝牙特性", callback);
            return;
        }
        BluetoothLeScanner bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
        if (bluetoothLeScanner != null && bluetoothAdapter.isEnabled() && scanning.get()) {
            bluetoothLeScanner.stopScan(scanCallback);
        }
        scanDevices.clear();
        scanning.set(false);
        CallbackUtil.invokeSuccess(result, callback);
    }

    /**
     * Reports only devices present in both the system's GATT-connected list and connectedGatts;
     * for example, if the system lists A and B but only A was connected through this class, the
     * result is [A]. When connectedGatts is empty the call fails instead of returning an empty
     * list.
     */
    @Override
    public void getConnectedBluetoothDevices(JSONObject params, BridgeCallback callback) {
        logDebug(TAG, "getConnectedBluetoothDevices");
        JSONObject result = new JSONObject();
        if (!bleSupported) {
            CallbackUtil.invokeFailure("没有可用的蓝牙服务", callback);
            logDebug("getConnectedBluetoothDevices", "no available service");
            return;
        }
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager == null) {
            CallbackUtil.invokeFailure("没有可用的蓝牙服务", callback);
            logDebug("getConnectedBluetoothDevices", "no available service");
            return;
        }

        List<BluetoothDevice> devices = bluetoothManager.getConnectedDevices(BluetoothProfile.GATT);
        if (connectedGatts.size() > 0) {
            JSONArray servicesArr = new JSONArray();
            for (BluetoothDevice device : devices) {
                JSONObject service = new JSONObject();
                //必须以实际连接的gatt为准
                if (connectedGatts.containsKey(device.getAddress())) {
                    JsonUtil2.put(service, "name", device.getName());
                    JsonUtil2.put(service, "deviceId", device.getAddress());
                    servicesArr.put(service);
                }
            }
            JsonUtil2.put(result, "devices", servicesArr);
            CallbackUtil.invokeSuccess(result, callback);
            return;
        }
        CallbackUtil.invokeFailure("没有可用的蓝牙服务", callback);
        logDebug("getConnectedBluetoothDevices", "no available service");
    }

    /**
     * Needs no support or adapter check and always succeeds, with an empty array when nothing has
     * been scanned; entries follow the map's iteration order, not discovery order.
     */
    @Override
    public void getBluetoothDevices(JSONObject params, BridgeCallback callback) {
        logDebug(TAG, "call getBluetoothDevices");
        JSONObject res = new JSONObject();
        JSONArray array = new JSONArray();
        if (scanDevices.size() > 0) {
            for (String key : scanDevices.keySet()) {
                array.put(scanDevices.get(key));
            }
        }
        JsonUtil2.put(res, "devices", array);
        CallbackUtil.invokeSuccess(res, callback);
    }

    @Override
    public void getBluetoothAdapterState(BridgeCallback callback) {
        logDebug(TAG, "call getBluetoothAdapterState");
        JSONObject result = new JSONObject();
        if (!bleSupported) {
            JsonUtil2.put(result, "errCode", 10001);
            CallbackUtil.invokeFailure(result, "蓝牙未启用", callback);
            return;
        }
        final int state = bluetoothAdapter.getState();
        JsonUtil2.put(result, "available", state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_TURNING_ON);
        JsonUtil2.put(result, "discovering", bluetoothAdapter.isDiscovering());
        CallbackUtil.invokeSuccess(result, callback);
    }

    /**
     * On the new-connection path the caller is not answered here: connectCallback is kept and
     * answered later, with success from handleServicesResult after discovery or with failure from
     * affterDisconnected. An already-connected device is answered at once with errCode -1 and
     * success true.
     */
    @Override
    public void createBLEConnection(JSONObject params, BridgeCallback callback) {
        logDebug(TAG, "call createBLEConnection");
        JSONObject result = new JSONObject();
        String deviceId = params.optString("deviceId");
        // checkBluetoothAddress accepts only the colon-separated upper-case form, so
        // "aa:bb:cc:dd:ee:ff" is rejected here while "AA:BB:CC:DD:EE:FF" passes; the same rule
        // applies in findConnectedGatt.
        if (!bleSupported || !BluetoothAdapter.checkBluetoothAddress(deviceId)) {
            JsonUtil2.put(result, "success", 10002);
            CallbackUtil.invokeFailure(result, "没有可用的蓝牙服务", callback);
            logDebug("createBLEConnection", "没有可用的蓝牙服务,deviceId=" + deviceId);
            return;
        }

        connectCallback = callback;
        if (findConnectedGatt(deviceId) == null) {
            BluetoothDevice device = bluetoothAdapter.getRemoteDevice(deviceId);
            final BluetoothGatt gatt;
            // From API 23 the LE transport is forced so dual-mode devices are not reached over
            // classic Bluetooth; autoConnect false asks for a direct connection attempt.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                gatt = device.connectGatt(context, false, createGattCallback(), BluetoothDevice.TRANSPORT_LE);
            } else {
                gatt = device.connectGatt(context, false, createGattCallback());
            }
            //连接后请求高优先级传输
            if (gatt != null) {
                gatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
            }
        } else {
            JsonUtil2.put(result, "errCode", -1);
            JsonUtil2.put(result, "success", true);
            CallbackUtil.invokeSuccess(result, callback);
            logDebug("createBLEConnection", "服务已经连接");
        }
    }

    /**
     * Always answers success, even for an unknown or malformed id, because disconnectDevice only
     * removes and closes whatever entry exists; no connection-state event is emitted from here.
     */
    @Override
    public void closeBLEConnection(JSONObject params, BridgeCallback callback) {
        logDebug(TAG, "call closeBLEConnection");
        JSONObject result = new JSONObject();
        String devId = params.optString("deviceId");
        disconnectDevice(devId);
        CallbackUtil.invokeSuccess(result, callback);
    }

    /**
     * getServices is empty until discovery has finished, so a device that is connected but still
     * discovering yields the failure branch, as does an unknown id.
     */
    @Override
    public void getBLEDeviceServices(JSONObject params, BridgeCallback callback) {
        logDebug(TAG, "call getBLEDeviceServices");
        String deviceId = params.optString("deviceId", "");
        JSONObject res = new JSONObject();
        JSONArray servicesArr = new JSONArray();
        BluetoothGatt gatt = findConnectedGatt(deviceId);
        if (gatt != null) {
            List<BluetoothGattService> services = gatt.getServices();
            if (services != null && services.size() > 0) {
                for (BluetoothGattService service : services) {
                    JSONObject serviceJson = new JSONObject();
                    JsonUtil2.put(serviceJson, "uuid", service.getUuid().toString().toUpperCase());
                    JsonUtil2.put(serviceJson, "isPrimary", service.getType() == BluetoothGattService.SERVICE_TYPE_PRIMARY);
                    servicesArr.put(serviceJson);
                }
            }
        }
        if (servicesArr.length() > 0) {
            JsonUtil2.put(res, "services", servicesArr);
            CallbackUtil.invokeSuccess(res, callback);
        } else {
            CallbackUtil.invokeFailure("没有可用的蓝牙服务", callback);
            logDebug("getBLEDeviceServices", "no available service for:" + deviceId + ",support=" + bleSupported);
        }
    }

    //读取的是连接信号，并不是扫描的
    @Override
    public void getBLEDeviceRSSI(JSONObject params, BridgeCallback callback) {
        logDebug(TAG, "call getBLEDeviceRSSI");
        String deviceId = params.optString("deviceId");
        BluetoothGatt gatt = findConnectedGatt(deviceId);
        if (gatt != null) {
            rssiCallback = callback;
            gatt.readRemoteRssi();
        } else {
            CallbackUtil.invokeFailure("没有可用的蓝牙服务", callback);
        }
    }

    /**
     * Only a connected gatt holding the requested service is answered with its characteristics;
     * UUIDs are upper-cased, and write is true when either the acknowledged-write or the
     * write-without-response bit is set, so a characteristic with only PROPERTY_WRITE_NO_RESPONSE
     * still reports write true. A malformed serviceId makes UUID.fromString throw.
     */
    @Override
    public void getBLEDeviceCharacteristics(JSONObject params, BridgeCallback callback) {
        logDebug(TAG, "call getBLEDeviceCharacteristics");
        JSONObject result = new JSONObject();
        String deviceId = params.optString("deviceId");
        String serviceId = params.optString("serviceId");
        BluetoothGatt gatt = findConnectedGatt(deviceId);
        if (gatt != null) {
            BluetoothGattService service = gatt.getService(UUID.fromString(serviceId));
            if (service != null) {
                List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
                JSONArray array = new JSONArray();
                for (int i = 0; i < characteristics.size(); i++) {
                    BluetoothGattCharacteristic cc = characteristics.get(i);
                    JSONObject characteristic = new JSONObject();
                    JsonUtil2.put(characteristic, "uuid", cc.getUuid().toString().toUpperCase());
                    JSONObject properties = new JSONObject();
                    int pro = cc.getProperties();
                    JsonUtil2.put(properties, "read", (pro & BluetoothGattCharacteristic.PROPERTY_READ) > 0);
                    JsonUtil2.put(properties, "write", (pro & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0
                            || (pro & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) > 0);
                    JsonUtil2.put(properties, "notify", (pro & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0);
                    JsonUtil2.put(properties, "indicate", (pro & BluetoothGattCharacteristic.PROPERTY_INDICATE) > 0);
                    JsonUtil2.put(characteristic, "properties", properties);
                    JsonUtil2.append(array, characteristic);
                }
                JsonUtil2.put(result, "characteristics", array);
                CallbackUtil.invokeSuccess(result, callback);
                return;
            }
        }
        JsonUtil2.put(result, "errCode", 10004);
        CallbackUtil.invokeFailure(result, "没有可用的蓝牙服务", callback);
        logDebug("getBLEDeviceCharacteristics", "fail,deviceId=" + deviceId + ",serviceId=" + serviceId);
    }

    /**
     * Sets the PIN, cancels any classic discovery and then calls createBond through reflection;
     * success is reported once the invoke returns, which means bonding was started, not that it
     * finished. Reflection or invoke errors are caught and answered with a failure.
     */
    @Override
    public void makeBluetoothPair(JSONObject params, BridgeCallback callback) {
        logDebug(TAG, "call makeBluetoothPair");
        JSONObject result = new JSONObject();
        String deviceId = params.optString("deviceId");
        JSONArray pin = params.optJSONArray("pin");
        BluetoothGatt gatt = findConnectedGatt(deviceId);
        if (gatt != null && pin != null) {
            gatt.getDevice().setPin(BLEUtil.hexToByte(pin.toString()));
            if (bluetoothAdapter.isDiscovering()) {
                bluetoothAdapter.cancelDiscovery();
            }
            try {
                Method createBondMethod = gatt.getDevice().getClass().getMethod("createBond");
                createBondMethod.invoke(gatt.getDevice());
                CallbackUtil.invokeSuccess(result, callback);
            } catch (Exception e) {
                e.printStackTrace();
                CallbackUtil.invokeFailure(result, "配对失败", callback);
            }
        } else {
            JsonUtil2.put(result, "errCode", 10004);
            CallbackUtil.invokeFailure(result, "没有可用的蓝牙服务", callback);
            logDebug("makeBluetoothPair", "fail,deviceId=" + deviceId);
        }
    }

    /**
     * state defaults to true; the local notification switch is set first, then the descriptor
     * value is written to the device. The callback is answered as soon as one descriptor write is
     * accepted, not when the device acknowledges it.
     */
    @Override
    public void notifyBLECharacteristicValueChange(JSONObject params, BridgeCallback callback) {
        logDebug(TAG, "call notifyBLECharacteristicValueChange");
        JSONObject result = new JSONObject();
        String serviceId = params.optString("serviceId");
        String deviceId = params.optString("deviceId");
        String characteristicId = params.optString("characteristicId");
        boolean state = params.optBoolean("state", true);
        BluetoothGatt gatt = findConnectedGatt(deviceId);
        if (gatt != null) {
            BluetoothGattService service = gatt.getService(UUID.fromString(serviceId));
            if (service != null) {
                BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString(characteristicId));
                if (characteristic != null) {
                    // If the stack refuses the local switch, nothing is written to the device and
                    // errCode 10006 is returned.
                    if (!gatt.setCharacteristicNotification(characteristic, state)) {
                        JsonUtil2.put(result, "errCode", 10006);
                        CallbackUtil.invokeFailure(result, "开启监听失败", callback);
                        logDebug("notifyBLECharacteristicValueChange", "setCharacteristicNotification fail");
                        return;
                    }
                    List<BluetoothGattDescriptor> descriptors = characteristic.getDescriptors();
                    if (!CollectionUtils.isEmpty(descriptors)) {
                        // Every non-null descriptor gets the value and a write attempt; the loop
                        // stops at the first write that is accepted, and if all are refused or
                        // BLEUtil.isGattBusy reports true each time, control falls through to the
                        // generic failure below.
                        for (BluetoothGattDescriptor descriptor : descriptors) {
                            if (descriptor == null) {
                                continue;
                            }
                            // A characteristic with neither NOTIFY nor INDICATE keeps the
                            // descriptor's existing value, yet the write below is still attempted.
                            if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                                //开启notify
                                descriptor.setValue(state ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                            } else if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0) {
                                //开启indicate
                                descriptor.setValue(state ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                            }
                            if (!BLEUtil.isGattBusy(gatt) && gatt.writeDescriptor(descriptor)) {
                                CallbackUtil.invokeSuccess(result, callback);
                                return;
                            }
                            logDebug("notifyBLECharacteristicValueChange", "writeDescriptor fail");
                        }
                    }
                }
            }
        }
        CallbackUtil.invokeFailure("没有可用的蓝牙服务", callback);
        logDebug("notifyBLECharacteristicValueChange", "fail,deviceId=" + deviceId + ",serviceId=" + serviceId + ",characteristicId=" + characteristicId);
    }

    /**
     * Success is answered once readCharacteristic accepts the request, with an empty result
     * object; a busy gatt, unknown service or characteristic, or refused read all give errCode
     * 10004.
     */
    @Override
    public void readBLECharacteristicValue(JSONObject params, BridgeCallback callback) {
        logDebug(TAG, "call readBLECharacteristicValue");
        JSONObject result = new JSONObject();
        String serviceId = params.optString("serviceId");
        String deviceId = params.optString("deviceId");
        String characteristicId = params.optString("characteristicId");
        BluetoothGatt gatt = findConnectedGatt(deviceId);
        if (gatt != null) {
            BluetoothGattService service = gatt.getService(UUID.fromString(serviceId));
            if (service != null) {
                BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString(characteristicId));
                if (characteristic != null) {
                    if (!BLEUtil.isGattBusy(gatt) && gatt.readCharacteristic(characteristic)) {
                        CallbackUtil.invokeSuccess(result, callback);
                        return;
                    }
                }
            }
        }
        JsonUtil2.put(result, "errCode", 10004);
        JsonUtil2.put(result, "message", "没有可用的蓝牙服务");
        CallbackUtil.invokeFailure(result, "没有可用的蓝牙服务", callback);
        logDebug("readBLECharacteristicValue", "no available service,deviceId=" + deviceId + ",serviceId=" + serviceId + ",characteristicId=" + characteristicId);
    }

    /**
     * The gatt lookup happens on the caller's thread, but the write itself is queued through the
     * executor and then ThreadUtil, so success arrives later through onCharacteristicWrite while
     * failures are answered from writeCharacteristic.
     */
    @Override
    public void writeBLECharacteristicValue(JSONObject params, BridgeCallback callback) {
        JSONObject result = new JSONObject();
        final String serviceId = params.optString("serviceId");
        final String deviceId = params.optString("deviceId");
        final String characteristicId = params.optString("characteristicId");
        final String value = params.optString("value");
        // incrementAndGet makes the first write of a session log seq=1, since the counter starts
        // at 0 and closeBluetoothAdapter resets it.
        logDebug(TAG, "call writeBLECharacteristicValue seq=" + writeSeq.incrementAndGet() + ",value=" + value);
        BluetoothGatt gatt = findConnectedGatt(deviceId);
        if (gatt != null) {
            executor.execute(() -> writeCharacteristicAsync(gatt, serviceId, characteristicId, value, callback, result));
            return;
        }
        JsonUtil2.put(result, "errCode", 10005);
        CallbackUtil.invokeFailure(result, "没有可用的蓝牙服务", callback);
        logDebug("writeBLECharacteristicValue", "fail,deviceId=" + deviceId + ",serviceId=" + serviceId + ",characteristicId=" + characteristicId);
    }

    /**
     * Runs on the executor thread, calls BLEUtil.isGattBusy there and then hands the real write to
     * ThreadUtil.post; because the executor is single-threaded the posts happen in request order.
     */
    private void writeCharacteristicAsync(final BluetoothGatt gatt, final String serviceId, final String characteristicId,
                                          final String value, BridgeCallback callback, final JSONObject result) {
        BLEUtil.isGattBusy(gatt);
        ThreadUtil.post(() -> writeCharacteristic(gatt, serviceId, characteristicId, value, callback, result));
    }

    /**
     * value is a hex string turned into bytes by BLEUtil.hexToByte. Each path that does not start
     * a write, whether from an unknown service or characteristic, a busy gatt, a refused write or
     * a malformed UUID, ends in the same errCode 10005 failure.
     */
    private void writeCharacteristic(BluetoothGatt gatt, String serviceId, String characteristicId, String value, BridgeCallback callback, JSONObject result) {
        try {
            BluetoothGattService service = gatt.getService(UUID.fromString(serviceId));
            if (service != null) {
                BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString(characteristicId));
                if (characteristic != null) {
                    characteristic.setValue(BLEUtil.hexToByte(value));
                    // WRITE_TYPE_DEFAULT asks for an acknowledged write, and the stack answers it
                    // through onCharacteristicWrite.
                    characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                    // writeCallback is one field and is set only when the gatt is not busy, so
                    // onCharacteristicWrite answers the write that was actually started.
                    if (!BLEUtil.isGattBusy(gatt)) {
                        writeCallback = callback;
                        if (gatt.writeCharacteristic(characteristic)) {
                            logDebug("writeBLECharacteristicValue", "writeCharacteristic success,seq=" + writeSeq.get());
                            return;
                        }
                    }
                    logDebug("writeBLECharacteristicValue", "writeCharacteristic fail,seq=" + writeSeq.get());
                }
            }
        } catch (IllegalArgumentException e) {
            logDebug("writeBLECharacteristicValue", "invalid uuid,serviceId=" + serviceId + ",characteristicId=" + characteristicId);
        }
        JsonUtil2.put(result, "errCode", 10005);
        CallbackUtil.invokeFailure(result, "没有可用的蓝牙服务", callback);
    }

    /**
     * A fresh callback object is created for each connectGatt call; several handlers hand their
     * work to ThreadUtil.post instead of running it on the thread the stack calls them on.
     */
    private BluetoothGattCallback createGattCallback() {
        return new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
                logDebug(TAG, "call onConnectionStateChange,newState=" + newState + ",status=" + status);
                if (gatt == null) {
                    return;
                }
                String deviceId = gatt.getDevice().getAddress();
                // The gatt enters connectedGatts immediately while discovery is only posted, so
                // between these steps a device can be found by findConnectedGatt yet still have no
                // services.
                if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                    ThreadUtil.post(gatt::discoverServices);
                    connectedGatts.put(deviceId, gatt);
                    logDebug("onConnectionStateChange", "connect gatt success,now discoverServices...");
                } else {
                    ThreadUtil.post(() -> {
                        // disconnectDevice closes the mapped gatt if there was one; for a device
                        // that never connected the map has no entry, so the explicit gatt.close()
                        // is what releases this gatt object.
                        releaseDevice(deviceId);
                        gatt.close();
                    });
                    // The report is scheduled 500 ms after the release was posted; it goes to
                    // whatever connectCallback and connectionStateCallback hold at that moment.
                    ThreadUtil.postDelayed(() -> affterDisconnected(deviceId, status, newState), 500L);
                }
            }

            private void releaseDevice(String deviceId) {
                //释放连接等资源
                disconnectDevice(deviceId);
            }

            // Sends two messages: errCode 10003 as a failure on the connect callback, and
            // connected false with the deviceId as a success on the connection-state listener.
            private void affterDisconnected(String deviceId, int status, int newState) {
                JSONObject result = new JSONObject();
                //创建连接时的回调
                JsonUtil2.put(result, "errCode", 10003);
                CallbackUtil.invokeFailure(result, "服务连接断开", connectCallback);
                //监听连接状态变化的错误回调
                JSONObject param = new JSONObject();
                JsonUtil2.put(param, "connected", false);
                JsonUtil2.put(param, "deviceId", deviceId);
                CallbackUtil.invokeSuccess(param, connectionStateCallback);
                logDebug("onConnectionStateChange", "服务连接断开" + status + "--" + newState);
            }

            @Override
            public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
                logDebug(TAG, "call onServicesDiscovered,status=" + status);
                // Handing off through ThreadUtil keeps the listener calls off the stack's callback
                // thread.
                ThreadUtil.post(() -> handleServicesResult(status, gatt));
            }

            // On success the pending connect call gets a bare success and the state listener gets
            // connected true; on any other status the device cache is refreshed and the gatt
            // removed and closed, so a connection whose discovery fails counts as not connected.
            private void handleServicesResult(int status, BluetoothGatt gatt) {
                JSONObject result = new JSONObject();
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    //连接设备服务回调
                    JsonUtil2.put(result, "errCode", 0);
                    CallbackUtil.invokeSuccess(connectCallback);
                    //设备连接状态回调
                    JSONObject msg = new JSONObject();
                    JsonUtil2.put(msg, "connected", true);
                    JsonUtil2.put(msg, "deviceId", gatt.getDevice().getAddress());
                    CallbackUtil.invokeSuccess(msg, connectionStateCallback);
                } else {
                    if (gatt != null && gatt.getDevice() != null) {
                        //断开连接，释放资源
                        BLEUtil.refreshDeviceCache(gatt);
                        disconnectDevice(gatt.getDevice().getAddress());
                    }
                    JsonUtil2.put(result, "errCode", status);
                    CallbackUtil.invokeFailure("没有可用的蓝牙服务", connectCallback);
                    DiminaLogger.log(TAG, "onServicesDiscovered gatt status fail:" + status);
                }
            }

            // Answers whichever callback writeCallback holds, which writeCharacteristic sets just
            // before starting a write; errCode is 0 on success or the raw GATT status otherwise.
            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                logDebug(TAG, "call onCharacteristicWrite,status=" + status + ",seq=" + writeSeq.get());
                JSONObject result = new JSONObject();
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    JsonUtil2.put(result, "errCode", 0);
                    CallbackUtil.invokeSuccess(result, writeCallback);
                } else {
                    JsonUtil2.put(result, "errCode", status);
                    CallbackUtil.invokeFailure(result, "write chaCharacteristic fail", writeCallback);
                }
            }

            // Pushes every notification or indication to the single value-change listener; the
            // bytes are copied into a fresh array and converted with BLEUtil.bytesToHexString, and
            // a null value is sent as an empty string.
            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                logDebug(TAG, "call onCharacteristicChanged seq=" + writeSeq.get());
                byte[] value = characteristic.getValue();
                String res = "";
                if (value != null) {
                    byte[] temp = new byte[value.length];
                    System.arraycopy(value, 0, temp, 0, value.length);
                    res = BLEUtil.bytesToHexString(temp);
                }
                // Characteristic, service and device ids are all upper-cased so they match the
                // upper-case UUIDs returned by the service and characteristic queries.
                String characteristicId = characteristic.getUuid().toString().toUpperCase();
                String serviceId = characteristic.getService().getUuid().toString().toUpperCase();
                String deviceId = gatt.getDevice().getAddress().toUpperCase();
                JSONObject result = new JSONObject();
                JsonUtil2.put(result, "deviceId", deviceId);
                JsonUtil2.put(result, "serviceId", serviceId);
                JsonUtil2.put(result, "characteristicId", characteristicId);
                JsonUtil2.put(result, "value", res);
                CallbackUtil.invokeSuccess(result, characteristicChangeCallback);
                logDebug("onCharacteristicChanged", "success:value=" + res);
            }

            // Nothing is sent when no RSSI request set rssiCallback; otherwise the connection's
            // RSSI is returned under "RSSI", or errCode 10008 on a non-success status.
            @Override
            public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
                logDebug(TAG, "call onReadRemoteRssi");
                if (rssiCallback != null) {
                    JSONObject result = new JSONObject();
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        JsonUtil2.put(result, "RSSI", rssi);
                        CallbackUtil.invokeSuccess(result, rssiCallback);
                    } else {
                        JsonUtil2.put(result, "errCode", 10008);
                        CallbackUtil.invokeFailure(result, "蓝牙服务出错了，请尝试重启蓝牙或APP", rssiCallback);
                        logDebug("onReadRemoteRssi", "fail,status=" + status);
                    }
                }
            }

        };
    }

    /**
     * 断开连接，并且释放资源
     */
    private void disconnectDevice(String deviceId) {
        // Removing the entry before closing means any lookup made during or after the close
        // already fails with a missing-device error.
        BluetoothGatt gatt = connectedGatts.remove(deviceId);
        BLEUtil.closeGatt(gatt);
    }

    /**
     * Accepts 23 through 512: a missing mtu reads as 0 and is rejected like 22 or 513, while 23
     * passes. Success means requestMtu was called, not that the new size was agreed; the lookup
     * uses the map directly, so the address-format check of findConnectedGatt is not applied.
     */
    @Override
    public void setBLEMTU(JSONObject params, BridgeCallback callback) {
        logDebug(TAG, "call setBLEMTU");
        JSONObject result = new JSONObject();
        String deviceId = params.optString("deviceId");
        int mtu = params.optInt("mtu");
        if (mtu <= 22 || mtu > 512) {
            JsonUtil2.put(result, "errCode", 100013);
            CallbackUtil.invokeFailure(result, "参数异常：mtu must be in[22,512]", callback);
            return;
        }
        BluetoothGatt gatt = connectedGatts.get(deviceId);
        if (gatt != null) {
            gatt.requestMtu(mtu);
            CallbackUtil.invokeSuccess(result, callback);
        } else {
            JsonUtil2.put(result, "errCode", 10004);
            CallbackUtil.invokeFailure(result, "没有可用的蓝牙服务", callback);
            logDebug("setBLEMTU", "fail,deviceId=" + deviceId + ",mtu=" + mtu);
        }
    }

    @Override
    public void onBluetoothDeviceFound(BridgeCallback callback) {
        // Registering answers at once with an empty object; scan results are delivered to this
        // callback afterwards from ScanResultCallback.
        logDebug(TAG, "call onBluetoothDeviceFound");
        deviceFoundCallback = callback;
        CallbackUtil.invokeSuccess(new JSONObject(), callback);
    }

    @Override
    public void offBluetoothDeviceFound(BridgeCallback callback) {
        logDebug(TAG, "call offBluetoothDeviceFound");
        // Clearing the listener also stops scanDevices from filling, because onScanResult drops
        // every result while no listener is set.
        deviceFoundCallback = null;
        CallbackUtil.invokeSuccess(new JSONObject(), callback);
    }

    /**
     * Unlike the other on* methods this one sends no immediate answer; the callback is first
     * called when the receiver sees the adapter reach on or off.
     */
    @Override
    public void onBluetoothAdapterStateChange(BridgeCallback callback) {
        logDebug(TAG, "call onBluetoothAdapterStateChange");
        adapterStateCallback = callback;
        if (!adapterListening.get()) {
            context.registerReceiver(adapterStateReceiver, stateChangedFilter);
            adapterListening.set(true);
        }
    }

    /**
     * The receiver is unregistered before the listener is cleared, so no broadcast can reach a
     * null listener through this path.
     */
    @Override
    public void offBluetoothAdapterStateChange(BridgeCallback callback) {
        logDebug(TAG, "offBluetoothAdapterStateChange");
        if (adapterListening.get()) {
            context.unregisterReceiver(adapterStateReceiver);
            adapterListening.set(false);
        }
        adapterStateCallback = null;
        CallbackUtil.invokeSuccess(new JSONObject(), callback);
    }

    @Override
    public void onBLEConnectionStateChange(BridgeCallback callback) {
        logDebug(TAG, "call onBLEConnectionStateChange");
        // Receives both connected true from service discovery and connected false from
        // disconnects.
        connectionStateCallback = callback;
        CallbackUtil.invokeSuccess(new JSONObject(), callback);
    }

    @Override
    public void offBLEConnectionStateChange(BridgeCallback callback) {
        logDebug(TAG, "call offBLEConnectionStateChange");
        connectionStateCallback = null;
        CallbackUtil.invokeSuccess(new JSONObject(), callback);
    }

    @Override
    public void onBLECharacteristicValueChange(BridgeCallback callback) {
        logDebug(TAG, "call onBLECharacteristicValueChange");
        // Only one listener is kept for all devices and characteristics; each event carries
        // deviceId, serviceId and characteristicId for the receiver to tell them apart.
        characteristicChangeCallback = callback;
        CallbackUtil.invokeSuccess(new JSONObject(), callback);
    }

    @Override
    public void offBLECharacteristicValueChange(BridgeCallback callback) {
        logDebug(TAG, "call offBLECharacteristicValueChange");
        characteristicChangeCallback = null;
        CallbackUtil.invokeSuccess(new JSONObject(), callback);
    }

    /**
     * Returns null for an empty string or an address that checkBluetoothAddress rejects, otherwise
     * whatever connectedGatts holds for that exact string, so callers must pass the same
     * upper-case form the device reported.
     */
    private BluetoothGatt findConnectedGatt(String deviceId) {
        if (TextUtils.isEmpty(deviceId) || !BluetoothAdapter.checkBluetoothAddress(deviceId)) {
            return null;
        }
        BluetoothGatt gatt = connectedGatts.get(deviceId);
        if (gatt == null) {
            connectedGatts.remove(deviceId);
        }
        return gatt;
    }

    /**
     * Fed by the scanner for every scan started with the shared instance; allowDuplicates is
     * replaced on each discovery start.
     */
    private class ScanResultCallback extends ScanCallback {
        private boolean allowDuplicates;

        public void setAllowDuplicates(boolean allowDuplicates) {
            this.allowDuplicates = allowDuplicates;
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // Results without a scan record or device, or arriving while no device-found listener
            // is registered, are dropped before they reach scanDevices.
            if (result == null || result.getScanRecord() == null || result.getDevice() == null || deviceFoundCallback == null) {
                return;
            }
            //设备回调过滤
            String deviceId = result.getDevice().getAddress();
            if (TextUtils.isEmpty(deviceId)) {
                return;
            }
            // With allowDuplicates false a device is reported once per scan; with it true, a
            // second result for the same address replaces the stored BLEDevice and is reported
            // again, so RSSI and advertising updates keep flowing.
            boolean added = scanDevices.containsKey(deviceId);
            if (!allowDuplicates && added) {
                return;
            }
            //执行回调
            BLEDevice deviceInfo = new BLEDevice(result);
            scanDevices.put(deviceId, deviceInfo);
            JSONObject jsonObject = new JSONObject();
            JsonUtil2.put(jsonObject, "devices", deviceInfo.getDevices());
            CallbackUtil.invokeSuccess(jsonObject, deviceFoundCallback);
        }

        @Override
        public void onScanFailed(int errorCode) {
            logDebug("onScanFailed", String.valueOf(errorCode));
            CallbackUtil.invokeFailure("start scan failed", deviceFoundCallback);
        }
    }

    /**
     * Handles only the final on and off states; the turning-on and turning-off broadcasts return
     * early, so the listener sees one event per completed switch.
     */
    private class AdapterStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            logDebug(TAG, "BleAdapterStateChangeBroadcastReceiver onReceive");
            if (intent == null) {
                return;
            }
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                // A broadcast without the state extra reads as STATE_OFF and is therefore treated
                // as the adapter being switched off.
                final int blState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
                if (blState != BluetoothAdapter.STATE_OFF && blState != BluetoothAdapter.STATE_ON) {
                    return;
                }
                boolean available = false;
                if (blState == BluetoothAdapter.STATE_ON) {
                    available = true;
                }
                JSONObject result = new JSONObject();
                JsonUtil2.put(result, "available", available);
                JsonUtil2.put(result, "discovering", bluetoothAdapter.isDiscovering());
                CallbackUtil.invokeSuccess(result, adapterStateCallback);
                //关闭了，断开所有的设备
                if (!available) {
                    for (Map.Entry<String, BluetoothGatt> entry : connectedGatts.entrySet()) {
                        BLEUtil.closeGatt(entry.getValue());
                    }
                    connectedGatts.clear();
                    logDebug("BleAdapterStateChangeBroadcastReceiver", "bluetooth disabled,clear all devices");
                }
            }
        }
    }

    /**
     * Tears down in a fixed order: scan, classic discovery, gatts, the state receiver, counters
     * and stored results, and finally every listener and pending callback, so later GATT events
     * find no listener left to answer.
     */
    @Override
    public void closeBluetoothAdapter(BridgeCallback callback) {
        logDebug(TAG, "call closeBluetoothAdapter");
        JSONObject result = new JSONObject();
        //停止扫描
        if (scanning.get()) {
            BluetoothLeScanner scanner = bluetoothAdapter.getBluetoothLeScanner();
            if (scanner != null && bluetoothAdapter.isEnabled()) {
                scanner.stopScan(scanCallback);
            }
            scanning.set(false);
        }
        if (bluetoothAdapter != null && bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }
        //断开所有的gatt
        if (connectedGatts.size() > 0) {
            for (String key : connectedGatts.keySet()) {
                BLEUtil.closeGatt(connectedGatts.get(key));
            }
            connectedGatts.clear();
        }
        //取消监听
        if (adapterListening.get()) {
            context.unregisterReceiver(adapterStateReceiver);
            adapterListening.set(false);
        }
        writeSeq.set(0);
        scanDevices.clear();
        adapterStateCallback = null;
        deviceFoundCallback = null;
        rssiCallback = null;
        characteristicChangeCallback = null;
        connectionStateCallback = null;
        writeCallback = null;
        CallbackUtil.invokeSuccess(result, callback);
    }

    /**
     * shutdownNow first stops the worker and drops queued scan starts and writes, then the adapter
     * is closed with a null callback because no bridge caller is waiting on this path.
     */
    @Override
    public void onDestroy() {
        try{
            executor.shutdownNow();
        }catch (Exception e){
        }
        logDebug(TAG, "onDestroy");
        closeBluetoothAdapter(null);
    }


    /**
     * Calls made with TAG as the method name log at debug level with just the thread name; any
     * other name logs at error level with the method, for example logDebug("setBLEMTU", ...) goes
     * through Log.e.
     */
    private void logDebug(String methodName, String log) {
        if (TextUtils.equals(methodName, TAG)) {
            Log.d(TAG, "threadName:" + Thread.currentThread().getName() + "," + log);
        } else {
            Log.e(TAG, "threadName:" + Thread.currentThread().getName() + ",method="
                    + methodName + ",message=" + log);
        }
    }

}
