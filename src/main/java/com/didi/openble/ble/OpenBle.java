/*
 * Runs one command against a Bluetooth device as a chain of asynchronous steps: validate the
 * input, take the device's BleInfo from an LRU cache or from the delegate, scan for the device
 * with a fallback to a lookup by address, run the auth command, and upload its ack through the
 * delegate. It then alternates between running the command the delegate returns and uploading the
 * collected acks until the delegate returns no valid command. Each step starts from the previous
 * step's callback. Once a device has been obtained, every failure disconnects it before reporting
 * through the optional callback.
 */
package com.didi.openble.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.openble.ble.constant.BleResult;
import com.didi.openble.ble.device.OpenBleDevice;
import com.didi.openble.ble.device.task.BleStringCmdTask;
import com.didi.openble.ble.interfaces.BleCmdCallback;
import com.didi.openble.ble.interfaces.BleCmdRequestDelegate;
import com.didi.openble.ble.interfaces.BleRequestAuthCmdResultDelegate;
import com.didi.openble.ble.interfaces.BleUploadAckDataResultDelegate;
import com.didi.openble.ble.model.BleAck;
import com.didi.openble.ble.model.BleCmd;
import com.didi.openble.ble.model.BleCmdConfig;
import com.didi.openble.ble.model.BleInfo;
import com.didi.openble.ble.scanner.model.BleDevice;
import com.didi.openble.ble.scanner.model.BleScanCallback;
import com.didi.openble.ble.scanner.request.OpenBleScanRequest;
import com.didi.openble.ble.task.IBleTask;
import com.didi.openble.ble.task.OnTasksListener;
import com.didi.openble.ble.task.TaskManager;
import com.didi.openble.ble.util.BleLogHelper;
import com.didi.bike.bluetooth.easyble.util.ConcurrentLruCache;
import com.didi.openble.ble.util.LogCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class OpenBle implements IOpenBle {

    private static final String TAG = "";

    /**
     * Auth info per device, keyed by config.bluetoothSn exactly as it was passed in, so the same
     * address in lower case and in upper case takes two entries; an entry that fails check() is
     * fetched again from the delegate and overwritten.
     */
    private ConcurrentLruCache<String, BleInfo> cache = new ConcurrentLruCache<>();

    /**
     * Private, so the only instance is the one Holder creates.
     */
    private OpenBle() {
    }

    @Override
    public void init(@NonNull Context context) {
        BleManager.getInstance().init(context);
    }

    @Override
    public void sendCommand(@NonNull final String cmd, @NonNull final BleCmdRequestDelegate delegate,
                            @NonNull final BleCmdConfig config, final BleCmdCallback callback) {
        // Each early exit reports INVALID_PARAMS through notifyFailure without calling the
        // delegate.
        if (TextUtils.isEmpty(cmd)) {
            BleLogHelper.logError("", "cmd is empty");
            notifyFailure(callback);
            return;
        }
        // The address is checked in an upper-cased copy, so a lower-case serial such as
        // aa:bb:cc:dd:ee:ff passes, while the unchanged value stays the cache key.
        if (TextUtils.isEmpty(config.bluetoothSn) || !BluetoothAdapter.checkBluetoothAddress(config.bluetoothSn.toUpperCase())) {
            BleLogHelper.logError("", "bluetooth sn is empty or invalid");
            notifyFailure(callback);
            return;
        }
        BleInfo bleInfo = cache.get(config.bluetoothSn);
        // A cached entry is used only while its check() still passes; otherwise the delegate is
        // asked for fresh info.
        if (bleInfo != null && bleInfo.check()) {
            BleLogHelper.logInfo("", "get ble info cache");
            scanDevice(cmd, delegate, config, callback, bleInfo);
        } else {
            delegate.onRequestAuthCmd(new BleRequestAuthCmdResultDelegate() {
                @Override
                public void onSuccess(@NonNull BleInfo info) {
                    BleLogHelper.logInfo("", "onRequestAuthCmd success");
                    // Info from the delegate is cached only after it passes check(), so a bad
                    // answer is reported as INVALID_PARAMS and is never stored for reuse.
                    if (!info.check()) {
                        BleLogHelper.logError("", "ble info is wrong");
                        notifyFailure(callback);
                        return;
                    }
                    cache.put(config.bluetoothSn, info);
                    scanDevice(cmd, delegate, config, callback, info);
                }

                @Override
                public void onFail(int code, String msg) {
                    BleLogHelper.logError("", "onRequestAuthCmd fail, code: " + code + ", msg: " + msg);
                    if (callback != null) {
                        // The delegate's code and message are passed through unchanged inside a
                        // new BleResult.
                        callback.onFail(new BleResult(code, msg));
                    }
                }
            });
        }
    }

    @Override
    public void cancelCommand(@NonNull String requestId) {
        // An empty id is only logged; nothing is cancelled and no callback runs.
        if (TextUtils.isEmpty(requestId)) {
            BleLogHelper.logError("", "cmd is empty");
            return;
        }
        TaskManager.getInstance().cancel(requestId);
    }

    @Override
    public void release() {
        BleManager.release();
        TaskManager.getInstance().cancelAll();
        // Because the cache is cleared, the next sendCommand asks the delegate for auth info
        // again.
        cache.clear();
    }

    @Override
    public void setLogCallback(LogCallback callback) {
        BleLogHelper.setLogCallback(callback);
    }

    private void scanDevice(@NonNull final String cmd, @NonNull final BleCmdRequestDelegate delegate,
                            @NonNull final BleCmdConfig config, final BleCmdCallback callback, @NonNull final BleInfo info) {
        // Only the first entry of bluetoothServiceUUIDs filters the scan, and it must parse as a
        // UUID string, or UUID.fromString throws.
        OpenBleScanRequest request = new OpenBleScanRequest(config.bluetoothSn, new UUID[]{UUID.fromString(info.bluetoothServiceUUIDs.get(0))});
        request.scanCallback = new BleScanCallback<OpenBleDevice>() {
            // A timeout or an interruption does not count as failure: both fall back to finding
            // the device directly by address.
            @Override
            public void onScanTimeout() {
                BleLogHelper.logError("", "onScanTimeout");
                connectDevice(cmd, delegate, config, callback, info);
            }

            @Override
            public void onScanInterrupt(BleResult error) {
                BleLogHelper.logError("", "onScanInterrupt");
                connectDevice(cmd, delegate, config, callback, info);
            }

            @Override
            public void onScanFounded(final OpenBleDevice device) {
                BleLogHelper.logInfo("", "onScanFounded");
                // Scanning stops as soon as the device is found, before authentication starts.
                BleManager.getInstance().stopScan(request);
                device.setBleInfo(info);
                authenticate(cmd, delegate, config, callback, device);
            }
        };
        BleManager.getInstance().startScan(request, config.scanTimeout);
    }

    //扫描不到设备时直接按地址获取设备
    private void connectDevice(@NonNull final String cmd, @NonNull final BleCmdRequestDelegate delegate,
                               @NonNull final BleCmdConfig config, BleCmdCallback callback, BleInfo info) {
        BluetoothDevice bd = null;
        // getRemoteDevice throws on a malformed address; the throwable is caught and logged, so
        // the null check below reports INVALID_PARAMS instead.
        try {
            bd = BleManager.getInstance().getBluetoothAdapter().getRemoteDevice(config.bluetoothSn.toUpperCase());
        } catch (Throwable ex) {
            BleLogHelper.logException("", ex);
        }
        if (bd == null) {
            BleLogHelper.logError("", "bluetooth sn is invalid");
            notifyFailure(callback);
            return;
        }
        // With no scan result for this device, the wrapper gets 0 and nulls for its remaining
        // constructor arguments.
        final OpenBleDevice device = new OpenBleDevice(new BleDevice(bd, 0, null, null, null));
        device.setBleInfo(info);
        authenticate(cmd, delegate, config, callback, device);
    }

    /**
     * Runs the device's auth command with cmd; success goes on to upload the auth ack, and failure
     * disconnects the device and forwards its BleResult unchanged.
     */
    private void authenticate(@NonNull final String cmd, @NonNull final BleCmdRequestDelegate delegate,
                              @NonNull final BleCmdConfig config, BleCmdCallback callback, OpenBleDevice device) {
        device.doAuthCmd(new OnTasksListener() {
            @Override
            public void onFail(BleResult error) {
                BleLogHelper.logError("", "do auth cmd fail, error: " + error);
                device.disconnect();
                if (callback != null) {
                    callback.onFail(error);
                }
            }

            @Override
            public void onSuccess() {
                BleLogHelper.logInfo("", "do auth cmd success");
                uploadAuthAck(cmd, delegate, config, callback, device);
            }
        }, cmd);
    }

    /**
     * Sends the device's auth ack data to the delegate; the BleCmd that comes back decides whether
     * a round of string commands follows.
     */
    private void uploadAuthAck(@NonNull final String cmd, @NonNull final BleCmdRequestDelegate delegate,
                               @NonNull final BleCmdConfig config, final BleCmdCallback callback, final OpenBleDevice device) {
        delegate.onUploadAuthAckData(device.getAuthAckData(), new BleUploadAckDataResultDelegate() {
            @Override
            public void onFail(int code, String msg) {
                BleLogHelper.logError("", "onUploadAuthAckData fail, code: " + code + ", msg: " + msg);
                device.disconnect();
                if (callback != null) {
                    callback.onFail(new BleResult(code, msg));
                }
            }

            @Override
            public void onSuccess(BleCmd cmd1) {
                BleLogHelper.logInfo("", "onUploadAuthAckData success");
                // A null or invalid command means nothing is left to send, and that counts as
                // success: the device is disconnected and onSuccess fires.
                if (cmd1 == null || !cmd1.check()) {
                    device.disconnect();
                    if (callback != null) {
                        callback.onSuccess();
                    }
                    return;
                }
                sendStringCmd(cmd, delegate, config, callback, device, cmd1);
            }
        });
    }

    /**
     * Runs one round of commands; acks is a new list for each round, filled in completion order as
     * each task finishes and handed whole to uploadAckList on success.
     */
    private void sendStringCmd(@NonNull final String cmd, @NonNull final BleCmdRequestDelegate delegate,
                               @NonNull final BleCmdConfig config, final BleCmdCallback callback,
                               final OpenBleDevice device, @NonNull final BleCmd cmd1) {
        final List<BleAck> acks = new ArrayList<>();
        device.doStringCmd(cmd1, new OnTasksListener() {
            @Override
            public void onFail(BleResult error) {
                BleLogHelper.logError("", "do string cmd fail, error: " + error);
                device.disconnect();
                if (callback != null) {
                    callback.onFail(error);
                }
            }

            @Override
            public void onSuccess() {
                BleLogHelper.logInfo("", "do string cmd success");
                uploadAckList(cmd, delegate, config, callback, device, acks);
            }

            @Override
            public void onTaskComplete(IBleTask task) {
                super.onTaskComplete(task);
                BleStringCmdTask task1 = (BleStringCmdTask) task;
                // Each finished task contributes its command name and its response as one BleAck.
                BleAck ack = new BleAck();
                ack.cmdName = task1.getCmdName();
                ack.response = task1.getResponse();
                acks.add(ack);
            }
        }, cmd);
    }

    /**
     * Uploads one round's acks; a valid BleCmd in reply starts another sendStringCmd round, so
     * rounds repeat until the delegate answers with null or an invalid command. For example, if
     * the delegate returns command A, then command B, then null, two rounds run and then onSuccess
     * fires.
     */
    private void uploadAckList(@NonNull final String cmd, @NonNull final BleCmdRequestDelegate delegate,
                               @NonNull final BleCmdConfig config, final BleCmdCallback callback,
                               final OpenBleDevice device, List<BleAck> ackList) {
        delegate.onUploadAckDataList(ackList, new BleUploadAckDataResultDelegate() {
            @Override
            public void onFail(int code, String msg) {
                BleLogHelper.logError("", "onUploadAckDataList fail, code: " + code + ", msg: " + msg);
                device.disconnect();
                if (callback != null) {
                    callback.onFail(new BleResult(code, msg));
                }
            }

            @Override
            public void onSuccess(BleCmd cmd1) {
                BleLogHelper.logInfo("", "onUploadAckDataList success");
                if (cmd1 == null || !cmd1.check()) {
                    device.disconnect();
                    if (callback != null) {
                        callback.onSuccess();
                    }
                    return;
                }
                sendStringCmd(cmd, delegate, config, callback, device, cmd1);
            }
        });
    }

    /**
     * Reports INVALID_PARAMS for input that fails validation or for an address that yields no
     * device.
     */
    private void notifyFailure(BleCmdCallback callback) {
        if (callback != null) {
            callback.onFail(BleResult.INVALID_PARAMS);
        }
    }

    /**
     * Returns the interface type, so callers see only the methods of IOpenBle.
     */
    public static IOpenBle getInstance() {
        return OpenBle.Holder.INSTANCE;
    }

    private static class Holder {

        /**
         * Created when Holder is first loaded, on the first call to getInstance; JVM class
         * initialization runs this exactly once.
         */
        private static final OpenBle INSTANCE = new OpenBle();
    }
}
