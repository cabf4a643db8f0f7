/*
 * Represents one scanned lock and turns each public operation into an ordered list of BLE tasks.
 * Most operations go through createConnectTask, which puts a connect task and a token request in
 * front when the link is down, or only a token request when connected without a token, and then
 * hand the list to the TaskManager singleton. auth, connect, directConnect, setApn and
 * setIPOrDomain instead build and start their own BleTaskDispatcher. Text commands sent through
 * sendCommand carry a result processor that parses the hex reply into the public state fields.
 */
package com.didi.bike.bluetooth.lockkit.lock.nokelock;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.didi.bike.bluetooth.easyble.EasyBle;
import com.didi.bike.bluetooth.easyble.connector.model.ConnectCallback;
import com.didi.bike.bluetooth.easyble.connector.request.ConnectRequest;
import com.didi.bike.bluetooth.easyble.constant.BleResponse;
import com.didi.bike.bluetooth.easyble.util.BleLogHelper;
import com.didi.bike.bluetooth.lockkit.LockKit;
import com.didi.bike.bluetooth.lockkit.lock.AbsLock;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.config.NokeLockConfig;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.mode.NokeLockInfo;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.request.CloseBoxTask;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.request.CloseLockRequest;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.request.FindBikeRequest;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.request.GetBatteryRequest;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.request.GetLatLngRequest;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.request.GetLockStatusRequest;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.request.GetTokenRequest;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.request.HTWConnectTask;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.request.HTWDirectConnectTask;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.request.HTWStringBleTask;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.request.OpenBoxTask;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.request.OpenLockRequest;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.request.OperateLockRequest;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.request.OperateUnLockRequest;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.request.PlayVoiceRequest;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.request.QueryIsInForbidRegionRequest;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.request.QuitTestModeRequest;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.request.SetApnTask;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.request.SetIpDomainTask;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.request.SetReturnStatusRequest;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.request.SyncTimeRequest;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.utils.ConvertUtils;
import com.didi.bike.bluetooth.lockkit.task.BleTaskDispatcher;
import com.didi.bike.bluetooth.lockkit.task.IBleTask;
import com.didi.bike.bluetooth.lockkit.task.OnTasksListener;
import com.didi.bike.bluetooth.lockkit.task.TaskManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HTWLock extends AbsLock {
    public static final String TAG = "HTWLock";
    public double lat;
    public double lng;
    /**
     * lat, lng, locationType, battery, needDestroy and inForbidRegion are not written in this
     * class, so they keep their defaults until another component sets them; locationType starts at
     * -1.
     */
    public int locationType = -1;
    /**
     * airMode, csq, microSwitch, voltage, chargeCurrent, gmsState and imei are filled in by the
     * reply processors of the matching get methods below.
     */
    public int airMode;
    public int csq;
    public int battery;
    public int microSwitch;
    public int voltage;
    public int chargeCurrent;
    public String gmsState;
    public boolean needDestroy;
    public boolean inForbidRegion;
    public String imei;
    private BluetoothDevice device;
    /**
     * hasInit is true from construction until destroy clears it.
     */
    private boolean hasInit;
    /**
     * One ConnectRequest per lock, created in the constructor. Its isConnect state decides which
     * setup tasks are queued, and it carries the notification callback.
     */
    private ConnectRequest mRequest;
    /**
     * Supplies open_lock_by_otp, time_for_sync and encrypt_key. It may be null, and every read in
     * this class checks for that.
     */
    private Bundle argument;
    private NokeLockInfo deviceInfo = new NokeLockInfo();
    /**
     * A null or empty token makes auth and createConnectTask queue a GetTokenRequest. A non-empty
     * token is reused while the link stays up.
     */
    private byte[] token;

    public NokeLockInfo getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * deviceInfo.sn is the device MAC. The advertisement is parsed only after device is assigned,
     * because resolveBroadcastData reads device.getAddress().
     */
    public HTWLock(BluetoothDevice device, int rssi, byte[] scanRecord, Bundle argument) {
        super(device, rssi, scanRecord);
        this.device = device;
        this.argument = argument;
        deviceInfo.sn = device.getAddress();
        resolveBroadcastData(scanRecord);

        mRequest = new ConnectRequest(device);
        hasInit = true;
    }

    /**
     * Finds the MAC, without colons, inside the hex form of the scan record and reads fixed
     * offsets after it. lockStart is 16 hex characters (8 bytes) past the start of the MAC; the
     * lock state is the 2 characters there and the version is the 2 characters 4 further on.
     * Example: a MAC found at index 20 gives lockStart 36, state at 36..38 and version at 40..42,
     * so the record must be at least 42 characters long. A null record, a missing MAC or a
     * too-short record leaves deviceInfo unchanged.
     */
    private void resolveBroadcastData(byte[] scanRecord) {
        if (scanRecord == null) {
            return;
        }

        String broadcastData = ConvertUtils.bytes2HexString(scanRecord);
        BleLogHelper.i("broadcastData - > ", broadcastData);
        String mac = device.getAddress().replace(":", "");
        if (!broadcastData.contains(mac)) {
            return;
        }

        int first = broadcastData.indexOf(mac);
        int lockStart = first + 16;
        if (broadcastData.length() < lockStart + 6) {
            return;
        }

        String lockState = broadcastData.substring(lockStart, lockStart + 2);
        BleLogHelper.i("lockState - > ", lockState + "");
        // Only "00" and "01" set isLock; any other state keeps the previous value, while the
        // version is still stored.
        if ("00".equals(lockState)) {
            deviceInfo.isLock = 0;
        } else if ("01".equals(lockState)) {
            deviceInfo.isLock = 1;
        }

        String version = broadcastData.substring(lockStart + 4, lockStart + 6);
        BleLogHelper.d("version - > ", version + "");
        deviceInfo.version = version;
    }

    /**
     * Runs at once on a fresh dispatcher instead of through TaskManager. When disconnected the
     * tasks are connect then token; when connected with a token the dispatcher is empty but is
     * still started with the listener.
     */
    @Override
    public boolean auth(OnTasksListener onTasksListener) {
        BleTaskDispatcher dispatcher = new BleTaskDispatcher();
        if (!getRequest().isConnect()) {
            dispatcher.addTask(new HTWConnectTask(this))
                    .addTask(new GetTokenRequest(this));
        } else { //如果建立连接，且tokent不为空，则复用token
            if (token == null || token.length <= 0) {
                dispatcher.addTask(new GetTokenRequest(this));
            }
        }
        dispatcher.onListener(onTasksListener)
                .start();
        return true;
    }

    /**
     * Adds only the connect task, and only when the link is down. No token is fetched here, unlike
     * auth.
     */
    public boolean connect(OnTasksListener onTasksListener) {
        BleTaskDispatcher dispatcher = new BleTaskDispatcher();
        if (!getRequest().isConnect()) {
            dispatcher.addTask(new HTWConnectTask(this));
        }
        dispatcher.onListener(onTasksListener)
                .start();
        return true;
    }

    /**
     * 直接连接
     */
    public boolean directConnect(OnTasksListener onTasksListener) {
        // Same flow as connect, but it uses HTWDirectConnectTask.
        BleTaskDispatcher dispatcher = new BleTaskDispatcher();
        if (!getRequest().isConnect()) {
            dispatcher.addTask(new HTWDirectConnectTask(this));
        }
        dispatcher.onListener(onTasksListener)
                .start();
        return true;
    }

    @Override
    public boolean openLock(OnTasksListener onTasksListener) {
        // With open_lock_by_otp set, a SyncTimeRequest carrying time_for_sync (0 when absent) runs
        // before the open request. A disconnected lock then gets connect, token, sync and open, in
        // that order.
        if (argument != null && argument.getBoolean("open_lock_by_otp", false)) {
            long timeStamp = argument.getLong("time_for_sync", 0);
            TaskManager.getInstance().addTasks(onTasksListener, createConnectTask(new SyncTimeRequest(this, timeStamp, true), new OpenLockRequest(this)));
        } else {
            TaskManager.getInstance().addTasks(onTasksListener, createConnectTask(new OpenLockRequest(this)));
        }
        return true;
    }

    /**
     * 获取电量
     */
    public void getBattery(OnTasksListener onTasksListener) {
        TaskManager.getInstance().addTasks(onTasksListener, createConnectTask(new GetBatteryRequest(this)));
    }

    @Override
    public boolean closeLock(OnTasksListener onTasksListener) {
        TaskManager.getInstance().addTasks(onTasksListener, createConnectTask(new CloseLockRequest(this)));
        return false;
    }

    @Override
    public BluetoothDevice getDevice() {
        return device;
    }

    /**
     * 释放蓝牙连接
     */
    @Override
    public void destroy() {
        // hasInit is cleared first, so it reads false even when the real disconnect is deferred.
        hasInit = false;
        // Disconnecting while TaskManager still has work would cut queued tasks off, so in that
        // case the lock is handed to TaskManager to destroy later. Otherwise the link is closed
        // and the lock is removed from the LockKit cache by its MAC.
        if (TaskManager.getInstance().isFinished()) {
            BleLogHelper.i(TAG, "TaskManager is empty, disconnected!");
            EasyBle.disconnect(mRequest);
            if (device != null) {
                LockKit.removeLockCache(device.getAddress());
            }
        } else {
            BleLogHelper.i(TAG, "has unfinish Task, add destroy queue");
            TaskManager.getInstance().setNeedDestroyLock(this);
        }

    }

    /**
     * Releases the Bluetooth connection (destroy, under the name the unlock strategies call).
     */
    public void disconnect() {
        destroy();
    }

    /**
     * Whether the lock's Bluetooth link is up now.
     */
    public boolean isConnected() {
        return getRequest().isConnect();
    }

    /**
     * Opens the lock (openLock, under the name the unlock strategies call).
     */
    public boolean unlock(OnTasksListener onTasksListener) {
        return openLock(onTasksListener);
    }

    public NokeLockInfo getLockInfo() {
        return getDeviceInfo();
    }

    public boolean hasInit() {
        return hasInit;
    }

    public ConnectRequest getRequest() {
        return mRequest;
    }

    public Bundle getArgument() {
        return argument;
    }

    public void setArgument(Bundle argument) {
        this.argument = argument;
    }

    public void setToken(byte[] token) {
        this.token = token;
    }

    public byte[] getToken() {
        return token;
    }

    public void openBox(OnTasksListener onTasksListener) {
        TaskManager.getInstance().addTasks(onTasksListener, createConnectTask(new OpenBoxTask(this)));
    }

    public void closeBox(OnTasksListener onTasksListener) {
        TaskManager.getInstance().addTasks(onTasksListener, createConnectTask(new CloseBoxTask(this)));
    }

    public void getLockState(OnTasksListener onTasksListener) {
        TaskManager.getInstance().addTasks(onTasksListener, createConnectTask(new GetLockStatusRequest(this)));
    }

    public void findBike(OnTasksListener onTasksListener) {
        TaskManager.getInstance().addTasks(onTasksListener, createConnectTask(new FindBikeRequest(this)));
    }


    public void getLatLng(OnTasksListener onTasksListener) {
        TaskManager.getInstance().addTasks(onTasksListener, createConnectTask(new GetLatLngRequest(this)));
    }

    public void quitTestMode(OnTasksListener onTasksListener) {
        TaskManager.getInstance().addTasks(onTasksListener, createConnectTask(new QuitTestModeRequest(this)));
    }

    public void statLoc(OnTasksListener onTasksListener) {
    }

    public void playVoice(int volume,OnTasksListener onTasksListener) {
        TaskManager.getInstance().addTasks(onTasksListener, createConnectTask(new PlayVoiceRequest(this,volume)));
    }

    public void operateUnlock(int serial,OnTasksListener onTasksListener) {
        TaskManager.getInstance().addTasks(onTasksListener, createConnectTask(new OperateUnLockRequest(this,serial)));
    }

    public void operateLock(int serial,OnTasksListener onTasksListener) {
        TaskManager.getInstance().addTasks(onTasksListener, createConnectTask(new OperateLockRequest(this,serial)));
    }

    public void queryIsInForbidRegion(OnTasksListener onTasksListener) {
        TaskManager.getInstance().addTasks(onTasksListener, createConnectTask(new QueryIsInForbidRegionRequest(this)));
    }

    public void setReturnStatus(OnTasksListener onTasksListener,int returnStatus) {
        TaskManager.getInstance().addTasks(onTasksListener, createConnectTask(new SetReturnStatusRequest(this,returnStatus)));
    }

    public void setApn(String apnConfig, OnTasksListener onTasksListener) {
        // An empty or null config returns without ever calling the listener.
        if (TextUtils.isEmpty(apnConfig)) {
            return;
        }

        BleTaskDispatcher dispatcher = new BleTaskDispatcher();
        // When already connected, no token request is added here whatever the token holds, unlike
        // createConnectTask.
        if (!getRequest().isConnect()) {
            dispatcher.addTask(new HTWConnectTask(this))
                    .addTask(new GetTokenRequest(this));
        }
        // APN 按每包 9 字节分段发送
        byte[] content = apnConfig.getBytes();
        int i = 0;
        // Each chunk is bytes [i*9, min((i+1)*9, len)), and the loop stops at the first empty
        // slice. Example: 20 bytes give chunks 0..9, 9..18 and 18..20 with indexes 0, 1 and 2,
        // then copyOfRange(20, 20) is empty. The min on the start index keeps it from passing the
        // array length, which copyOfRange would reject. getBytes uses the platform default
        // charset.
        byte[] bytes = Arrays.copyOfRange(content, i * 9, Math.min((i + 1) * 9, content.length));
        while (bytes.length > 0) {
            dispatcher.addTask(new SetApnTask(this, bytes, i++));
            bytes = Arrays.copyOfRange(content, Math.min(i * 9, content.length), Math.min((i + 1) * 9, content.length));
        }
        dispatcher.onListener(onTasksListener).start();
    }

    public void setIPOrDomain(byte[] serverIPConfig, OnTasksListener onTasksListener) {
        BleTaskDispatcher dispatcher = new BleTaskDispatcher();
        if (!getRequest().isConnect()) {
            dispatcher.addTask(new HTWConnectTask(this))
                    .addTask(new GetTokenRequest(this));
        }
        // serverIPConfig is sent as given, in a single task, after any connect and token tasks.
        dispatcher.addTask(new SetIpDomainTask(this, serverIPConfig)).onListener(onTasksListener).start();
    }

    public static interface OnTraceTaskListener {
        void onTraceTaskStart(IBleTask task, HTWLock lock);

        void onTraceTaskSuccess(IBleTask task, HTWLock lock);

        void onTraceTaskFail(IBleTask task, HTWLock lock, BleResponse error);
    }

    /**
     * Queues an HTWStringBleTask after the usual setup tasks and passes listener to TaskManager
     * with it. The processors below return true when the reply starts with their expected prefix,
     * and some of them then parse hex fields from it.
     */
    public void sendCommand(String commandName, String command, BleTaskDispatcher.OnResultProcess listener, OnTasksListener onTasksListener) {
        TaskManager.getInstance().addTasks(onTasksListener, createConnectTask(new HTWStringBleTask(this, commandName, command)), listener);
    }

    public void getVoltage(final OnTasksListener onTasksListener) {
        sendCommand("Voltage", "05490100{token}", new BleTaskDispatcher.OnResultProcess() {
            @Override
            public boolean processResult(String data) {
                if (data.startsWith("054902")) {
                    // Characters 6..10 are four hex digits read in base 16; for a reply starting
                    // 0549020E10, voltage becomes 0x0E10 = 3600.
                    voltage = Integer.parseInt(data.substring(6, 10), 16);
                    BleLogHelper.d("command", "电量" + voltage + "");
                    return true;
                }
                return false;
            }
        }, onTasksListener);
    }


    public void getBlueNetWorkState(final OnTasksListener onTasksListener) {
        sendCommand("NetWork", "05650101{token}", new BleTaskDispatcher.OnResultProcess() {
            @Override
            public boolean processResult(String data) {
                if (data.startsWith("056601")) {
                    // airMode is the two hex characters at 6..8, read in base 16.
                    airMode = Integer.parseInt(data.substring(6, 8), 16);
                    return true;
                }
                return false;
            }
        }, onTasksListener);
    }

    public void getMicroSwitch(final OnTasksListener onTasksListener) {
        sendCommand("MicroSwitch", "056B0101{token}", new BleTaskDispatcher.OnResultProcess() {
            @Override
            public boolean processResult(String data) {
                // Only this processor lowercases the reply before the prefix check, so upper- and
                // lower-case hex both match; the other processors compare case-sensitively.
                if (data.toLowerCase().startsWith("056c01")) {
                    microSwitch = Integer.parseInt(data.substring(6, 8), 16);
                    return true;
                }
                return false;
            }
        }, onTasksListener);
    }

    public void getChargeCurrent(final OnTasksListener onTasksListener) {
        sendCommand("Charge", "05670101{token}", new BleTaskDispatcher.OnResultProcess() {
            @Override
            public boolean processResult(String data) {
                if (data.startsWith("056802")) {
                    chargeCurrent = Integer.parseInt(data.substring(6, 10), 16);
                    return true;
                }
                return false;
            }
        }, onTasksListener);
    }

    public void getWorkState(final OnTasksListener onTasksListener) {
        sendCommand("WorkState", "05220100{token}", new BleTaskDispatcher.OnResultProcess() {
            @Override
            public boolean processResult(String data) {
                if (data.startsWith("0522")) {
                    // gmsState keeps characters 10..12 as raw hex text, and csq is characters
                    // 14..16 read in base 16, so "1F" gives 31.
                    gmsState = data.substring(10, 12);
                    csq = Integer.parseInt(data.substring(14, 16), 16);
                    return true;
                }
                return false;
            }
        }, onTasksListener);
    }

    /**
     * Holds a single listener; each add replaces the previous one.
     */
    private ResponseCallback mCallback;

    public void addLockResponseListener(ResponseCallback mCallback) {
        this.mCallback = mCallback;
        // Registers connectCallback on the shared ConnectRequest, so notifications reach mCallback
        // only after this call.
        mRequest.addConnectCallback(connectCallback);
    }

    public void removeLockResponseListener(ResponseCallback mCallback) {
        this.mCallback = mCallback;
        mRequest.removeConnectCallback(connectCallback);
    }

    public interface ResponseCallback {
        void onResult(String data);
    }

    private ConnectCallback connectCallback = new ConnectCallback() {

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            super.onCharacteristicChanged(gatt, characteristic, value);
            if (mCallback != null) {
                // Each notification is decrypted with getKey and handed to mCallback as hex text.
                // When mCallback is null, the notification goes no further than the super call.
                String data = ConvertUtils.getDecryptHexString(value, getKey());
                mCallback.onResult(data);
            }
        }
    };

    /**
     * Uses the Base64-decoded encrypt_key from argument. It falls back to
     * NokeLockConfig.DEFAULT_MTX_KEY when argument is null or the key is empty.
     */
    private byte[] getKey() {
        if (getArgument() != null) {
            String key = getArgument().getString("encrypt_key");
            if (!TextUtils.isEmpty(key)) {
                return Base64.decode(key, Base64.DEFAULT);
            }
        }
        return NokeLockConfig.DEFAULT_MTX_KEY;
    }

    public void stopUnlockUpload(OnTasksListener onTasksListener) {
        sendCommand("stop_unload_result", "05500100{token}", new BleTaskDispatcher.OnResultProcess() {
            @Override
            public boolean processResult(String data) {
                // The reply is only checked against the prefix; no field is stored.
                if (data.startsWith("05500100")) {
                    return true;
                }
                return false;
            }
        }, onTasksListener);
    }

    public void startOta(OnTasksListener onTasksListener) {
        sendCommand("start_ota", "03010101{token}", new BleTaskDispatcher.OnResultProcess() {
            @Override
            public boolean processResult(String data) {
                if (data.startsWith("03020100")) {
                    return true;
                }
                return false;
            }
        }, onTasksListener);
    }

    public void getImei(final OnTasksListener onTasksListener) {
        sendCommand("get_imei", "05800101{token}", new BleTaskDispatcher.OnResultProcess() {
            @Override
            public boolean processResult(String data) {
                // This processor returns true for every reply. Only a reply starting 0581 updates
                // imei, with its length taken from characters 4..6 read in base 16.
                if (data.startsWith("0581")) {
                    int len = Integer.parseInt(data.substring(4, 6), 16);
                    imei = data.substring(7, 6 + len * 2);
                }
                return true;
            }
        }, onTasksListener);
    }

    /**
     * Builds the list handed to TaskManager: setup tasks first, then ts in the given order.
     * Example: openLock on a disconnected lock gives [HTWConnectTask, GetTokenRequest,
     * OpenLockRequest], while a connected lock with a stored token gives just [OpenLockRequest].
     */
    private List<IBleTask> createConnectTask(IBleTask... ts) {
        List<IBleTask> tasks = new ArrayList<>();
        if (!getRequest().isConnect()) {
            tasks.add(new HTWConnectTask(this));
            tasks.add(new GetTokenRequest(this));
        } else { //如果建立连接，且tokent不为空，则复用token
            if (token == null || token.length <= 0) {
                tasks.add(new GetTokenRequest(this));
            }
        }
        tasks.addAll(Arrays.asList(ts));
        return tasks;

    }
}
