/*
 * Drives one Bluetooth lock over a single BleConnection: each public operation builds a list of
 * BleTask objects and hands it, with the caller's TaskCallback, to the shared TaskScheduler
 * singleton. buildTasks puts a ConnectTask and a TokenTask ahead of the requested task when the
 * link is down or no token is held, so most operations work from a cold start. The token, the
 * extras Bundle and the LockInfo parsed from the scan record are state that the tasks reach
 * through the getters and setters here. GATT notifications are decrypted with the key from the
 * extras before they reach the NotifyListener. destroy ends the lock's life, at once if the
 * scheduler is idle and otherwise by handing the lock to the scheduler.
 */
package com.didi.bike.bluetooth.lockkit.lock.nokelock;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.didi.bike.bluetooth.easyble.EasyBle;
import com.didi.bike.bluetooth.easyble.result.BleError;
import com.didi.bike.bluetooth.easyble.gatt.callback.GattListener;
import com.didi.bike.bluetooth.easyble.connect.BleConnection;
import com.didi.bike.bluetooth.easyble.util.BleLogger;
import com.didi.bike.bluetooth.lockkit.LockKit;
import com.didi.bike.bluetooth.lockkit.lock.BaseLock;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.constant.NokeConstants;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.mode.LockInfo;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.task.CloseLockTask;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.task.CommandTask;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.task.ForbidRegionQueryTask;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.task.GetLatLngTask;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.task.ConnectTask;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.task.QueryBatteryTask;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.task.QueryConfigTask;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.task.QueryLockInfoTask;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.task.LockStatusTask;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.task.QueryVersionTask;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.task.QuitTestModeTask;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.task.ReturnStatusTask;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.task.SetParameterTask;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.task.SyncTimeTask;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.task.TokenTask;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.task.UnlockTask2;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.util.BleCipher;
import com.didi.bike.bluetooth.lockkit.task.BleTask;
import com.didi.bike.bluetooth.lockkit.task.TaskCallback;
import com.didi.bike.bluetooth.lockkit.task.TaskChain;
import com.didi.bike.bluetooth.lockkit.task.TaskScheduler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NokeLock extends BaseLock {
    public double latitude;
    public double longitude;
    public boolean locationValid;
    // The lock's state byte from its location reply, and whether its forbid-region query answered 00
    public int state;
    public boolean connected;
    private byte[] token;
    private NotifyListener notifyListener;
    public int status = -1;
    /**
     * Created with the lock, so getLockInfo and getLockState never return null; both return this
     * same object, which the constructor fills with the MAC address and the broadcast state and
     * version.
     */
    private LockInfo lockInfo = new LockInfo();
    /**
     * Runs the superclass handling first, then, only when a NotifyListener is set, decrypts the
     * raw bytes and passes the text on; otherwise the value is dropped. The key is looked up again
     * for each notification, so replacing the extras changes the key for later notifications.
     */
    private GattListener gattCallback = new GattListener() {
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            super.onCharacteristicChanged(gatt, characteristic, value);
            if (NokeLock.this.notifyListener != null) {
                String data = BleCipher.decrypt(value, NokeLock.this.getEncryptKey());
                NokeLock.this.notifyListener.onNotify(data);
            }
        }
    };
    private BluetoothDevice device;
    private Bundle extras;
    private BleConnection connection;
    private boolean alive;

    /**
     * device must be stored before parseBroadcastData runs, because that method reads
     * device.getAddress(); each lock gets its own BleConnection and starts alive.
     */
    public NokeLock(BluetoothDevice device, int rssi, byte[] scanRecord, Bundle extras) {
        super(device, rssi, scanRecord);
        this.device = device;
        this.extras = extras;
        lockInfo.mac = device.getAddress();
        parseBroadcastData(scanRecord);
        connection = new BleConnection(device);
        alive = true;
    }

    public LockInfo getLockInfo() {
        return lockInfo;
    }

    // 从广播数据中 MAC 地址之后的位置解析锁状态和版本号
    private void parseBroadcastData(byte[] data) {
        if (data == null) {
            return;
        }
        String hex = BleCipher.bytesToHex(data);
        BleLogger.info("broadcastData - > ", hex);
        // Colons are stripped so the address can be searched for as 12 hex digits inside the
        // record's hex text; if it is not found, nothing is parsed and lockInfo keeps its state
        // and version.
        String mac = device.getAddress().replace(":", "");
        if (hex.contains(mac)) {
            // The state sits 16 hex digits after the start of the address, the 12 address digits
            // plus 4 more; for an address found at offset 10, index is 26 and end is 32, so the
            // hex text must be at least 32 digits long.
            int index = hex.indexOf(mac) + 16;
            int length = hex.length();
            int end = index + 6;
            if (length >= end) {
                String state = hex.substring(index, index + 2);
                BleLogger.info("lockState - > ", "" + state);
                // Only 00 and 01 change lockState; any other pair leaves the previous value in
                // place.
                if ("00".equals(state)) {
                    lockInfo.lockState = 0;
                } else if ("01".equals(state)) {
                    lockInfo.lockState = 1;
                }
                // Skipping 4 digits puts the version in the 2 digits ending at end; in the example
                // above that is offsets 30 to 32, and offsets 28 to 30 are not read.
                index += 4;
                String version = hex.substring(index, end);
                BleLogger.debug("version - > ", "" + version);
                lockInfo.version = version;
            }
        }
    }

    /**
     * Queues a ConnectTask only when the link is down and never fetches a token, unlike
     * buildTasks; when already connected the scheduler gets an empty list. The result is true
     * whatever the scheduler does.
     */
    public boolean connect(TaskCallback callback) {
        List<BleTask> queue = new ArrayList<>();
        if (!getConnection().isConnected()) {
            queue.add(new ConnectTask(this));
        }
        TaskScheduler.getInstance().enqueue(callback, queue);
        return true;
    }

    public boolean reconnect(TaskCallback callback) {
        List<BleTask> queue = new ArrayList<>();
        if (!getConnection().isConnected()) {
            queue.add(new ConnectTask(this));
        }
        TaskScheduler.getInstance().enqueue(callback, queue);
        return true;
    }

    /**
     * Both branches go through buildTasks, so connect and token tasks come first when needed. With
     * the open_lock_by_otp extra set, a SyncTimeTask built from the time_for_sync extra (0 when
     * missing) is queued ahead of UnlockTask2 in the same chain.
     */
    public boolean openLock(TaskCallback callback) {
        if (extras != null && extras.getBoolean("open_lock_by_otp", false)) {
            long time = extras.getLong("time_for_sync", 0L);
            TaskScheduler.getInstance().enqueue(callback, buildTasks(new SyncTimeTask(this, time, true), new UnlockTask2(this)));
        } else {
            TaskScheduler.getInstance().enqueue(callback, buildTasks(new UnlockTask2(this)));
        }
        return true;
    }

    /** openLock under the names the unlock strategies call. */
    public boolean unlock(TaskCallback callback) {
        return openLock(callback);
    }

    public boolean execute(TaskCallback callback) {
        return openLock(callback);
    }

    /** The direct-connect unlock hands its callback in here, and the unlock starts with it. */
    public void setCallback(TaskCallback callback) {
        // Starts an unlock at once; calling it twice queues two unlocks.
        openLock(callback);
    }

    /** Connects and fetches the token, so that a later command runs at once. */
    public boolean preConnect(TaskCallback callback) {
        // With no tasks given, buildTasks yields ConnectTask and TokenTask when disconnected,
        // TokenTask alone when connected without a token, and an empty list when connected with a
        // token.
        TaskScheduler.getInstance().enqueue(callback, buildTasks());
        return true;
    }

    public boolean closeLock(TaskCallback callback) {
        TaskScheduler.getInstance().enqueue(callback, buildTasks(new CloseLockTask(this)));
        return true;
    }

    public void queryLockState(TaskCallback callback) {
        queryStatus(callback);
    }

    public void queryLatLng(TaskCallback callback) {
        TaskScheduler.getInstance().enqueue(callback, buildTasks(new GetLatLngTask(this)));
    }

    public void queryLocation(TaskCallback callback) {
        queryLatLng(callback);
    }

    /**
     * Asks the lock whether it stands in a no-parking region; the answer is left in
     * {@link #connected} (true: in the region).
     */
    public void queryForbidRegion(TaskCallback callback) {
        TaskScheduler.getInstance().enqueue(callback, buildTasks(new ForbidRegionQueryTask(this)));
    }

    public void quitTestMode(TaskCallback callback) {
        TaskScheduler.getInstance().enqueue(callback, buildTasks(new QuitTestModeTask(this)));
    }

    /** Sets the lock's return status (the out time of the ride). */
    public void setOutTime(TaskCallback callback, int time) {
        TaskScheduler.getInstance().enqueue(callback, buildTasks(new ReturnStatusTask(this, time)));
    }

    public boolean queryStatus(TaskCallback callback) {
        // Returns false in every case, after the task has been queued.
        TaskScheduler.getInstance().enqueue(callback, buildTasks(new LockStatusTask(this)));
        return false;
    }

    public void destroy() {
        // alive is cleared first, so isAlive and isAvailable report false from here on.
        alive = false;
        // When the scheduler is idle the link is closed and the lock is dropped from LockKit under
        // its address; otherwise the lock is given to the scheduler through setNokeLockManager and
        // no disconnect happens in this call.
        if (TaskScheduler.getInstance().isIdle()) {
            BleLogger.info("HTWLock", "TaskManager is empty, disconnected!");
            EasyBle.disconnect(connection);
            BluetoothDevice device = this.device;
            if (device != null) {
                LockKit.removeLock(device.getAddress());
            }
        } else {
            BleLogger.info("HTWLock", "has unfinish Task, add destroy queue");
            TaskScheduler.getInstance().setNokeLockManager(this);
        }
    }

    public boolean isAlive() {
        return alive;
    }

    public boolean isAvailable() {
        return alive;
    }

    public BleConnection getConnection() {
        return connection;
    }

    public Bundle getExtras() {
        return extras;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    /** setExtras under the names the unlock strategies call. */
    public void setArguments(Bundle extras) {
        setExtras(extras);
    }

    public void setParams(Bundle extras) {
        setExtras(extras);
    }

    public void setOptions(Bundle extras) {
        setExtras(extras);
    }

    public void bind(Bundle extras) {
        setExtras(extras);
    }

    /**
     * The lock's options (keys, open password, lock number); tasks may add to them.
     */
    public Bundle getOptions() {
        // Unlike getExtras, which can return null, this creates and keeps an empty Bundle on first
        // use, so tasks can always write into the result.
        if (extras == null) {
            extras = new Bundle();
        }
        return extras;
    }

    /**
     * getSessionKey/setSessionKey and getToken/setToken read and write the same token field, which
     * buildTasks checks to decide whether a TokenTask is needed.
     */
    public byte[] getSessionKey() {
        return token;
    }

    public void setSessionKey(byte[] sessionKey) {
        this.token = sessionKey;
    }

    public LockInfo getLockState() {
        return lockInfo;
    }

    public void disconnect() {
        // Closes the link but leaves alive, the token and the LockKit entry as they are, unlike
        // destroy.
        EasyBle.disconnect(connection);
    }

    public void setToken(byte[] token) {
        this.token = token;
    }

    public byte[] getToken() {
        return token;
    }

    public void queryVersion(TaskCallback callback) {
        TaskScheduler.getInstance().enqueue(callback, buildTasks(new QueryVersionTask(this)));
    }

    public void queryBattery(TaskCallback callback) {
        TaskScheduler.getInstance().enqueue(callback, buildTasks(new QueryBatteryTask(this)));
    }

    public void queryConfig(TaskCallback callback) {
        TaskScheduler.getInstance().enqueue(callback, buildTasks(new QueryConfigTask(this)));
    }

    public void queryLockInfo(TaskCallback callback) {
        TaskScheduler.getInstance().enqueue(callback, buildTasks(new QueryLockInfoTask(this)));
    }

    public void setParameter(TaskCallback callback, int value) {
        TaskScheduler.getInstance().enqueue(callback, buildTasks(new SetParameterTask(this, value)));
    }

    public void sendCommand(String name, String command, TaskChain.TaskFilter matcher, TaskCallback callback) {
        // The command string goes into CommandTask unchanged and the matcher is passed to
        // enqueueWithFilter; connect and token tasks are added ahead of it as for the other
        // operations.
        TaskScheduler.getInstance().enqueueWithFilter(callback, buildTasks(new CommandTask(this, name, command)), matcher);
    }

    // 优先使用 extras 中的密钥，否则使用默认密钥
    private byte[] getEncryptKey() {
        if (getExtras() != null) {
            String key = getExtras().getString("encrypt_key");
            if (!TextUtils.isEmpty(key)) {
                // A missing or empty encrypt_key falls back to the default key; a present value
                // must be valid Base64, since Base64.decode throws IllegalArgumentException
                // otherwise.
                return Base64.decode(key, Base64.DEFAULT);
            }
        }
        return NokeConstants.DEFAULT_KEY;
    }

    public void stopUnload(TaskCallback callback) {
        sendCommand("stop_unload_result", "05500100{token}", new TaskChain.TaskFilter() {
            @Override
            public boolean accept(String response) {
                // Accepts only replies that start with the same 05500100 prefix as the command and
                // rejects any other text.
                if (response.startsWith("05500100")) {
                    return true;
                }
                return false;
            }
        }, callback);
    }

    // 未连接时先连接并获取 token，已连接但没有 token 时只获取 token
    private List<BleTask> buildTasks(BleTask... tasks) {
        // Order matters: the link must be up before the token is fetched, and both come before the
        // caller's tasks, which keep the order they were passed in. A token of length 0 counts as
        // missing; for example, a connected lock with an empty token and a CloseLockTask yields
        // [TokenTask, CloseLockTask].
        List<BleTask> list = new ArrayList<>();
        if (!getConnection().isConnected()) {
            list.add(new ConnectTask(this));
            list.add(new TokenTask(this));
        } else {
            byte[] token = this.token;
            if (token == null || token.length <= 0) {
                list.add(new TokenTask(this));
            }
        }
        list.addAll(Arrays.asList(tasks));
        return list;
    }

    public interface TaskListener {
        void onTaskSuccess(BleTask task, NokeLock lock);

        void onTaskFailed(BleTask task, NokeLock lock, BleError error);

        void onTaskStart(BleTask task, NokeLock lock);
    }

    /**
     * Receives each notification as the text BleCipher.decrypt returns for it.
     */
    public interface NotifyListener {
        void onNotify(String data);
    }

    /**
     * Told when a lock task starts, finishes or fails.
     */
    public interface NokeCallback {
        void onTaskStart(BleTask task, NokeLock lock);

        void onTaskDone(BleTask task, NokeLock lock);

        void onTaskFail(BleTask task, NokeLock lock, BleError error);
    }

    /**
     * The callback that LockKit holds.
     */
    public interface Callback extends NokeCallback {
    }

    /**
     * A Callback written with the names onStart, onFinish and onError.
     */
    public interface OperationListener extends Callback {
        void onStart(BleTask task, NokeLock lock);

        void onFinish(BleTask task, NokeLock lock);

        void onError(BleTask task, NokeLock lock, BleError error);

        /**
         * Each default forwards to the shorter-named method, so an implementer writes only
         * onStart, onFinish and onError.
         */
        @Override
        default void onTaskStart(BleTask task, NokeLock lock) {
            onStart(task, lock);
        }

        @Override
        default void onTaskDone(BleTask task, NokeLock lock) {
            onFinish(task, lock);
        }

        @Override
        default void onTaskFail(BleTask task, NokeLock lock, BleError error) {
            onError(task, lock, error);
        }
    }
}
