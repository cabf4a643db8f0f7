/*
 * Drives one HTW-family Bluetooth lock. The constructor reads the lock state and version from the
 * scan record. Each public operation adds tasks to the one shared BleTaskDispatcher and starts it.
 * When the ConnectRequest is not connected, most operations first queue HTWConnectTask and
 * GetTokenRequest, so later tasks have a connection and a token stored through setToken. String
 * commands go through sendCommand, whose result processors parse the reply hex into public fields
 * such as voltage, csq or imei. Notifications can also reach a ResponseCallback after decryption,
 * and destroy tears down tasks, connection, cache entry and token.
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
import com.didi.bike.bluetooth.easyble.util.BleLogHelper;
import com.didi.bike.bluetooth.lockkit.LockKit;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.config.NokeLockConfig;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.mode.NokeLockInfo;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.request.ChangeKey2Request;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.request.ChangeKeyRequest;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.request.ChangePwd1Request;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.request.ChangePwd2Request;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.request.CloseBoxTask;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.request.CloseLockRequest;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.request.FindBikeRequest;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.request.GetBatteryRequest;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.request.GetLatLngRequest;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.request.GetLockStatusRequest;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.request.GetTokenRequest;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.request.HTWConnectTask;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.request.HTWStringBleTask;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.request.OpenBoxTask;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.request.OpenLockRequest;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.request.OperateLockRequest;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.request.OperateUnLockRequest;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.request.PlayVoiceRequest;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.request.QuitTestModeRequest;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.request.SetApnTask;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.request.SetIpDomainTask;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.utils.ConvertUtils;
import com.didi.bike.bluetooth.lockkit.task.BleTaskDispatcher;
import com.didi.bike.bluetooth.lockkit.task.OnTasksListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OpsHTWLock extends HTWLock {

    public static final String TAG = "HTWLock";

    /**
     * Built once in the constructor for the scanned device. Its isConnect() decides whether an
     * operation queues the connect and token tasks, and destroy disconnects it.
     */
    private ConnectRequest   mRequest;
    private BluetoothDevice  device;
    private Bundle           argument;
    /**
     * True from the end of the constructor until destroy runs; hasInit() reports it.
     */
    private boolean          hasInit;
    /**
     * Written through setToken and read through getToken; destroy sets it back to null.
     */
    private byte[]           token;
    /**
     * Target for decrypted notifications; connectCallback uses it only while it is non-null.
     */
    private ResponseCallback mCallback;
    public int                  voltage; //设备电量
    public int                  airMode; //网口/蓝牙进行主动上报的功能开关
    public double               lat;//位置经纬度
    public double               lng;
    /**
     * Starts at -1 and no code in this class writes it.
     */
    public int                  locationType=-1; //定位方式
    public int                  battery;      //电池电量
    public int                  chargeCurrent;  //充电电流
    public String               gmsState;  //GMS工作状态
    public int                  microSwitch;
    public int                  csq;  //信号强度

    /**
     * Each operation appends the shared dispatcher here; destroy and stopOtherTask call clearTask
     * on every entry.
     */
    public List<BleTaskDispatcher>mTaskList = new ArrayList<BleTaskDispatcher>();

    /**
     * Filled in by resolveBroadcastData during construction.
     */
    private NokeLockInfo deviceInfo = new NokeLockInfo();

    /**
     * A single instance serves every operation: each call adds its tasks to it and calls start()
     * on it again.
     */
    private BleTaskDispatcher dispatcher = new BleTaskDispatcher();

    /**
     * Returns the field itself, so callers see later changes made by this object.
     */
    @Override
    public NokeLockInfo getDeviceInfo(){
        return deviceInfo;
    }

    /**
     * Written by getImei's result processor.
     */
    public String               imei;



    /**
     * Order matters: device must be assigned before resolveBroadcastData, which calls
     * device.getAddress(), and hasInit is set only after the request exists.
     */
    public OpsHTWLock(BluetoothDevice device, int rssi, byte[] scanRecord, Bundle args) {
        super(device, rssi, scanRecord, args);
        this.device = device;
        this.argument = args;
        resolveBroadcastData(scanRecord);
        mRequest = new ConnectRequest(device);
        hasInit = true;
    }


    /**
     * Looks for the lock's MAC, as hex text, inside the scan record and reads the fixed-offset
     * fields after it. A null record or a record without the MAC leaves deviceInfo unchanged.
     */
    private void resolveBroadcastData(byte[] scanRecord) {
        if(scanRecord == null){
            return;
        }
        String broadcastData = ConvertUtils.bytes2HexString(scanRecord);
        BleLogHelper.i("broadcastData - > ", broadcastData);
        // Colons are removed so the address can match the record's hex text, e.g.
        // AA:BB:CC:DD:EE:FF becomes AABBCCDDEEFF.
        String mac = device.getAddress().replace(":", "");
        if (broadcastData.contains(mac)) {
            // index lies 16 hex characters past the start of the MAC: its 12 characters plus 4
            // more. A MAC found at character 10 gives index 26.
            int index = broadcastData.indexOf(mac) + 16;
            // Six characters from index onward are needed: the state at index..index+1 and the
            // version at index+4..index+5. For index 26 the hex must be at least 32 characters
            // long, or nothing is read.
            if(broadcastData.length() >= index + 6) {
                String lockState = broadcastData.substring(index, index + 2);
                BleLogHelper.i("lockState - > ", "" + lockState);
                // Any value other than 00 or 01 leaves isLock as it was.
                if ("00".equals(lockState)) {
                    deviceInfo.isLock = 0;
                } else if ("01".equals(lockState)) {
                    deviceInfo.isLock = 1;
                }
                // The two characters between state and version are skipped, and the version is
                // kept as two hex characters of text.
                String version = broadcastData.substring(index + 4, index + 6);
                BleLogHelper.d("version - > ", "" + version);
                deviceInfo.version = version;
            }
        }
    }

    /**
     * When already connected, no task is added here; the dispatcher is started with only the
     * listener attached.
     */
    @Override
    public boolean auth(OnTasksListener onTasksListener) {
        if (!getRequest().isConnect()) {
            dispatcher.addTask(new HTWConnectTask(this))
                    .addTask(new GetTokenRequest(this));
        }
        dispatcher.onListener(onTasksListener).start();
        mTaskList.add(dispatcher);
        return true;
    }

    /**
     * Connect and token tasks come before OpenLockRequest, so the unlock runs on an authenticated
     * link.
     */
    @Override
    public boolean openLock(OnTasksListener onTasksListener) {
        if (!getRequest().isConnect()) {
            dispatcher.addTask(new HTWConnectTask(this))
                      .addTask(new GetTokenRequest(this));
        }
        dispatcher.addTask(new OpenLockRequest(this))
                  .onListener(onTasksListener)
                  .start();
        mTaskList.add(dispatcher);
        return true;
    }

    /**
     * Clears every dispatcher in mTaskList and returns true, or returns false when the list is
     * null or empty.
     */
    private boolean stopOtherTask(){
        if(mTaskList != null && mTaskList.size() >0){
            for(BleTaskDispatcher dispatcher : mTaskList){
                dispatcher.clearTask();
                BleLogHelper.d(TAG,"stopOtherTask !!");
            }
            return true;
        }
        return false;
    }

    /**
     * Unlike the other operations, this one queues connect and token without checking isConnect().
     */
    @Override
    public void getBattery(OnTasksListener onTasksListener) {

        dispatcher.addTask(new HTWConnectTask(this))
                .addTask(new GetTokenRequest(this))
                .addTask(new GetBatteryRequest(this)).onListener(onTasksListener).start();
        mTaskList.add(dispatcher);

    }

    @Override
    public boolean closeLock(OnTasksListener onTasksListener) {
        if (!getRequest().isConnect()) {
            dispatcher.addTask(new HTWConnectTask(this))
                    .addTask(new GetTokenRequest(this));
        }
        dispatcher.addTask(new CloseLockRequest(this))
                .onListener(onTasksListener)
                .start();
        mTaskList.add(dispatcher);
        return false;
    }


    @Override
    public BluetoothDevice getDevice() {
        return device;
    }

    /**
     * hasInit turns false first. Pending tasks are then cleared before the disconnect, the lock is
     * removed from LockKit's cache by address, and the token is dropped.
     */
    @Override
    public void destroy() {
        hasInit = false;
        for(BleTaskDispatcher dispatcher : mTaskList){
            dispatcher.clearTask();
        }
        EasyBle.disconnect(mRequest);
        if(device != null) {
            LockKit.removeLockCache(device.getAddress());
        }
        token = null;
    }

    @Override
    public boolean hasInit() {
        return hasInit;
    }

    @Override
    public ConnectRequest getRequest() {
        return mRequest;
    }

    @Override
    public Bundle getArgument() {
        return argument;
    }

    @Override
    public void setToken(byte[] token) {
        this.token = token;
    }

    @Override
    public byte[] getToken(){
        return token;
    }

    /**
     * Only the connect task depends on the connection state here; GetTokenRequest is queued on
     * every call, before OpenBoxTask.
     */
    @Override
    public void openBox(OnTasksListener listener) {
        if(!getRequest().isConnect()){
            dispatcher.addTask(new HTWConnectTask(this));
        }
        dispatcher.addTask(new GetTokenRequest(this))
                  .addTask(new OpenBoxTask(this))
                  .onListener(listener).start();
        mTaskList.add(dispatcher);
    }

    /**
     * Same sequence as openBox: an optional connect, then a token request on every call, then
     * CloseBoxTask.
     */
    @Override
    public void closeBox(OnTasksListener listener) {
        if(!getRequest().isConnect()){
            dispatcher.addTask(new HTWConnectTask(this));
        }
        dispatcher.addTask(new GetTokenRequest(this))
                  .addTask(new CloseBoxTask(this))
                  .onListener(listener).start();
        mTaskList.add(dispatcher);
    }

    @Override
    public void getLockState(OnTasksListener listener) {
        if (!getRequest().isConnect()) {
            dispatcher.addTask(new HTWConnectTask(this))
                    .addTask(new GetTokenRequest(this));
        }
        dispatcher.addTask(new GetLockStatusRequest(this)).onListener(listener)
                .start();
        mTaskList.add(dispatcher);

    }

     @Override
    public void findBike(OnTasksListener listener) {
        if (!getRequest().isConnect()) {
            dispatcher.addTask(new HTWConnectTask(this))
                    .addTask(new GetTokenRequest(this));
        }
        dispatcher.addTask(new FindBikeRequest(this)).onListener(listener)
                .start();
        mTaskList.add(dispatcher);

    }

    @Override
    public void getLatLng(OnTasksListener listener) {
        if (!getRequest().isConnect()) {
            dispatcher.addTask(new HTWConnectTask(this))
                    .addTask(new GetTokenRequest(this));
        }
        dispatcher.addTask(new GetLatLngRequest(this))
                .onListener(listener).start();
        mTaskList.add(dispatcher);

    }

    /**
     * Queues the four change tasks in a fixed order in one dispatcher run: two key changes, then
     * two password changes.
     */
    public void resetKeyPwd(OnTasksListener listener) {
        if (!getRequest().isConnect()) {
            dispatcher.addTask(new HTWConnectTask(this))
                    .addTask(new GetTokenRequest(this));
        }
        dispatcher.addTask(new ChangeKeyRequest(this))
                .addTask(new ChangeKey2Request(this))
                .addTask(new ChangePwd1Request(this))
                .addTask(new ChangePwd2Request(this)).onListener(listener).start();
        mTaskList.add(dispatcher);

    }

    @Override
    public void quitTestMode(OnTasksListener listener) {
        if (!getRequest().isConnect()) {
            dispatcher.addTask(new HTWConnectTask(this))
                      .addTask(new GetTokenRequest(this));
        }
        dispatcher.addTask(new QuitTestModeRequest(this))
                .onListener(listener).start();
        mTaskList.add(dispatcher);

    }

    @Override
    public void statLoc(OnTasksListener listener) {
        if (!getRequest().isConnect()) {
            dispatcher.addTask(new HTWConnectTask(this))
                    .addTask(new GetTokenRequest(this));
        }
        mTaskList.add(dispatcher);

    }

    /**
     * no goes unchanged to PlayVoiceRequest.
     */
    @Override
    public void playVoice(int no, OnTasksListener listener) {
        if (!getRequest().isConnect()) {
            dispatcher.addTask(new HTWConnectTask(this))
                    .addTask(new GetTokenRequest(this));
        }
        dispatcher.addTask(new PlayVoiceRequest(this,no))
                .onListener(listener).start();
        mTaskList.add(dispatcher);

    }

    /**
     * serail goes unchanged to OperateUnLockRequest; operateLock below mirrors this with
     * OperateLockRequest.
     */
    @Override
    public void operateUnlock(int serail, OnTasksListener listener) {
        if (!getRequest().isConnect()) {
            dispatcher.addTask(new HTWConnectTask(this))
                    .addTask(new GetTokenRequest(this));
        }
        dispatcher.addTask(new OperateUnLockRequest(this,serail))
                .onListener(listener).start();
        mTaskList.add(dispatcher);

    }

    @Override
    public void operateLock(int serail, OnTasksListener listener) {
        if (!getRequest().isConnect()) {
            dispatcher.addTask(new HTWConnectTask(this))
                    .addTask(new GetTokenRequest(this));
        }
        dispatcher.addTask(new OperateLockRequest(this,serail))
                .onListener(listener).start();
        mTaskList.add(dispatcher);

    }

    /**
     * A null or empty string returns at once: no task is queued and the listener is never called.
     */
    @Override
    public void setApn(String str, OnTasksListener listener) {
        if(TextUtils.isEmpty(str)){
            return;
        }
        if (!getRequest().isConnect()) {
            dispatcher.addTask(new HTWConnectTask(this))
                    .addTask(new GetTokenRequest(this));
        }

        // send the APN in chunks of 9 bytes
        byte[] data = str.getBytes();
        int i = 0;
        // Chunk i covers bytes [9i, 9i+9), clipped to the data length, and the loop ends at the
        // first empty chunk. For 20 bytes this gives 0..8, 9..17 and 18..19 as SetApnTask indexes
        // 0, 1 and 2; i = 3 then yields [20,20) and ends the loop.
        byte[] temp = Arrays.copyOfRange(data, Math.min(i * 9, data.length), Math.min((i + 1) * 9, data.length));
        while(temp.length>0){
            dispatcher.addTask(new SetApnTask(this, temp, i));
            i++;
            temp = Arrays.copyOfRange(data, Math.min(i * 9, data.length), Math.min((i + 1) * 9, data.length));
        }
        // The listener is attached and the run started only after every chunk task is queued.
        dispatcher.onListener(listener).start();
        mTaskList.add(dispatcher);

    }

    /**
     * The whole byte array goes to one SetIpDomainTask, with no chunking as in setApn.
     */
    @Override
    public void setIPOrDomain(byte[] bytes, OnTasksListener listener) {
        if (!getRequest().isConnect()) {
            dispatcher.addTask(new HTWConnectTask(this))
                    .addTask(new GetTokenRequest(this));
        }
        dispatcher.addTask(new SetIpDomainTask(this, bytes)).onListener(listener).start();
        mTaskList.add(dispatcher);
    }

    /**
     * The braced placeholders stay in the command text passed to HTWStringBleTask. The result
     * processor accepts only replies that begin with 05020100.
     */
    public void testOpenLock(OnTasksListener listener){
        if(!getRequest().isConnect()){
            dispatcher.addTask(new HTWConnectTask(this))
                      .addTask(new GetTokenRequest(this));
        }
        String cmd = "050106{passsword}{token}{serial}";
        dispatcher.addTask(new HTWStringBleTask(this, "battery", cmd))
                  .setResultProcess(new BleTaskDispatcher.OnResultProcess() {
                      @Override
                      public boolean processResult(String result) {
                          if (result.startsWith("05020100")) {
                              return true;
                          }
                          return false;
                      }
                  })
                  .onListener(listener)
                  .start();
        mTaskList.add(dispatcher);
    }


    /**
     * Shared path for string commands: connect and token tasks when needed, then one
     * HTWStringBleTask carrying the command. The given OnResultProcess receives the reply hex, and
     * its boolean return goes back to the dispatcher.
     */
    @Override
    public void sendCommand(String taskName, String command, BleTaskDispatcher.OnResultProcess result, OnTasksListener listener) {
        if(!getRequest().isConnect()){
            dispatcher.addTask(new HTWConnectTask(this))
                    .addTask(new GetTokenRequest(this));
        }
        dispatcher.addTask(new HTWStringBleTask(this, taskName, command)).setResultProcess(result)
                  .onListener(listener)
                  .start();
        mTaskList.add(dispatcher);
    }

    /**
     * Accepts replies starting with 054902 and parses hex characters 6 to 9. For 0549020E10, the
     * digits 0E10 give voltage 3600. A matching reply shorter than ten characters makes substring
     * throw.
     */
    @Override
    public void getVoltage(OnTasksListener listener){
        sendCommand("Voltage", "05490100{token}", new BleTaskDispatcher.OnResultProcess() {
            @Override
            public boolean processResult(String result) {
                if (result.startsWith("054902")) {
                    String curCompetence = result.substring(6, 10);
                    voltage = Integer.parseInt(curCompetence, 16);
                    BleLogHelper.d("command", "电量" + voltage);
                    return true;
                }
                return false;
            }
        }, listener);
    }

    /**
     * Parses the two hex characters after the 056601 prefix, e.g. 05660101 gives airMode 1.
     */
    @Override
    public void getBlueNetWorkState(OnTasksListener listener){
        sendCommand("NetWork", "05650101{token}", new BleTaskDispatcher.OnResultProcess() {
            @Override
            public boolean processResult(String result) {
                if (result.startsWith("056601")) {
                    String net = result.substring(6, 8);
                    airMode = Integer.parseInt(net, 16);
                    return true;
                }
                return false;
            }
        }, listener);
    }

    /**
     * Only this processor lowercases the reply before matching, so 056C01 and 056c01 both pass.
     * Characters 6 and 7 become microSwitch, e.g. 056C0100 gives 0.
     */
    @Override
    public void getMicroSwitch(OnTasksListener listener) {
        sendCommand("MicroSwitch", "056B0101{token}", new BleTaskDispatcher.OnResultProcess() {
            @Override
            public boolean processResult(String result) {
                if (result.toLowerCase().startsWith("056c01")){
                    String microOnOff = result.substring(6,8);
                    microSwitch = Integer.parseInt(microOnOff,16);
                    return true;
                }
                return false;
            }
        },listener);
    }

    /**
     * Same layout as getVoltage: after 056802 come four hex characters, e.g. 0568020064 gives
     * chargeCurrent 100.
     */
    @Override
    public void getChargeCurrent(OnTasksListener listener) {
        sendCommand("Charge", "05670101{token}", new BleTaskDispatcher.OnResultProcess() {
            @Override
            public boolean processResult(String result) {
                if (result.startsWith("056802")){
                    String curCompetence = result.substring(6, 10);
                    chargeCurrent = Integer.parseInt(curCompetence,16);
                    return true;
                }
                return false;
            }
        },listener);
    }

    /**
     * Matches any reply starting with 0522. Characters 10 and 11 are kept as raw text in gmsState,
     * and characters 14 and 15 are parsed as hex for csq, so 1F there gives 31. The reply must be
     * at least 16 characters long.
     */
    @Override
    public void getWorkState(OnTasksListener listener) {
        sendCommand("WorkState", "05220100{token}", new BleTaskDispatcher.OnResultProcess() {
            @Override
            public boolean processResult(String result) {
                if (result.startsWith("0522")){
                    gmsState = result.substring(10,12);
                    csq = Integer.parseInt(result.substring(14,16),16);
                    return true;
                }
                return false;
            }
        },listener);
    }

    /**
     * Stores the callback and registers connectCallback on the connection request, so
     * characteristic notifications are decrypted and forwarded.
     */
    public void addLockResponseListener(ResponseCallback callback) {
        mCallback = callback;
        mRequest.addConnectCallback(connectCallback);
    }

    /**
     * Unregisters connectCallback from the connection request.
     */
    public void removeLockResponseListener(ResponseCallback callback) {
        mCallback = callback;
        mRequest.removeConnectCallback(connectCallback);
    }

    /**
     * Runs the base handler first. Then, for each notification, it decrypts the raw value with
     * getKey() and hands the hex text to mCallback; without a callback nothing is decrypted.
     */
    private ConnectCallback connectCallback = new ConnectCallback() {
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            super.onCharacteristicChanged(gatt, characteristic, value);
            if (mCallback != null) {
                String hexStr = ConvertUtils.getDecryptHexString(value, getKey());
                mCallback.onResult(hexStr);
            }
        }
    };

    /**
     * Uses the Base64 encrypt_key string from the argument Bundle when it is present and
     * non-empty, otherwise NokeLockConfig.DEFAULT_MTX_KEY. Malformed Base64 makes Base64.decode
     * throw IllegalArgumentException.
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

    /**
     * Receives each characteristic notification as decrypted hex text.
     */
    public interface ResponseCallback {
        void onResult(String result);
    }

    /**
     * Accepts only a reply that begins with 05500100, the same characters as the command's fixed
     * prefix.
     */
    @Override
    public void stopUnlockUpload(OnTasksListener listener) {
        sendCommand("stop_unload_result", "05500100{token}", new BleTaskDispatcher.OnResultProcess() {
            @Override
            public boolean processResult(String result) {
                if (result.startsWith("05500100")) {
                    return true;
                }
                return false;
            }
        }, listener);
    }

    /**
     * Accepts only replies that begin with 03020100.
     */
    @Override
    public void startOta(OnTasksListener listener) {
        sendCommand("start_ota", "03010101{token}", new BleTaskDispatcher.OnResultProcess() {
            @Override
            public boolean processResult(String result) {
                if (result.startsWith("03020100")) {
                    return true;
                }
                return false;
            }
        }, listener);
    }

    /**
     * Characters 4 and 5 give the IMEI length in hex, and the IMEI is cut from character 7 up to
     * length*2+6. A length of 0F (15) gives substring(7, 36), so the reply must hold at least 36
     * characters.
     */
    @Override
    public void getImei(OnTasksListener listener) {
        sendCommand("get_imei", "05800101{token}", new BleTaskDispatcher.OnResultProcess() {
            @Override
            public boolean processResult(String result) {
                if (result.startsWith("0581")) {
                    int imei_len = Integer.parseInt(result.substring(4, 6), 16);
                    imei = result.substring(7, imei_len * 2 + 6);
                }
                return true;
            }
        }, listener);
    }
}
