/*
 * Holds process-wide static state for the lock layer: the task configuration read by every task,
 * two lock registries keyed by bike id and by device address, and listener hooks for the two lock
 * types. Nothing is instance-bound, so a value set here applies to all later readers until it is
 * replaced. init only forwards the Context to EasyBle.
 */
package com.didi.bike.bluetooth.lockkit;

import android.content.Context;

import com.didi.bike.bluetooth.easyble.EasyBle;
import com.didi.bike.bluetooth.easyble.util.BleLogHelper;
import com.didi.bike.bluetooth.easyble.scan.result.ScanDevice;
import com.didi.bike.bluetooth.lockkit.config.DefaultTaskConfig;
import com.didi.bike.bluetooth.lockkit.config.TaskConfig;
import com.didi.bike.bluetooth.lockkit.lock.Lockable;
import com.didi.bike.bluetooth.lockkit.lock.command.holder.CommandHolder;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.HTWLock;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.NokeLock;

import com.didi.bike.bluetooth.lockkit.lock.ILock;
import com.didi.bike.bluetooth.lockkit.policy.TaskPolicy;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LockKit {

    /**
     * A copy-on-write list, so code iterating it sees a snapshot while others add or remove
     * entries.
     */
    public static List<ScanDevice> listeners = new CopyOnWriteArrayList<>();
    private static HashMap<String, Lockable> locks = new HashMap<>();
    private static CommandHolder defaultHolder = new CommandHolder();
    private static TaskConfig taskConfig;

    private LockKit() {
    }

    public static void init(Context context) {
        EasyBle.init(context);
    }

    public static void setTaskConfig(TaskConfig config) {
        taskConfig = config;
    }

    /**
     * Sets the per-task timeouts, retries and delays from a task policy; the tasks read them
     * through getTaskConfig.
     */
    public static void setTaskPolicy(final TaskPolicy policy) {
        // A null policy clears the config, so the next getTaskConfig call falls back to
        // DefaultTaskConfig.
        if (policy == null) {
            taskConfig = null;
            return;
        }
        // Values are read from the policy each time a task asks, not copied here.
        taskConfig = new TaskConfig() {
            @Override
            public long getTimeout(String task) {
                return policy.getTimeout(task);
            }

            @Override
            public int getRetryCount(String task) {
                return policy.getRetryCount(task);
            }

            @Override
            public long getTaskDelay(String task) {
                return policy.getTaskDelay(task);
            }
        };
    }

    /**
     * Turns the Bluetooth debug log on or off.
     */
    public static void setIsDebug(boolean isDebug) {
        BleLogHelper.setIsDebug(isDebug);
    }

    /**
     * Creates DefaultTaskConfig lazily on first use and keeps it until setTaskConfig or
     * setTaskPolicy replaces it. AbsBleTask reads retry counts at construction but timeouts and
     * delays when they are used, so a config change reaches the retry counts only of tasks built
     * afterwards.
     */
    public static TaskConfig getTaskConfig() {
        if (taskConfig == null) {
            taskConfig = new DefaultTaskConfig();
        }
        return taskConfig;
    }

    public static Lockable getLock(String bikeId) {
        // Returns null when no lock is registered under bikeId.
        return locks.get(bikeId);
    }

    public static void removeLock(String bikeId) {
        locks.remove(bikeId);
    }

    public static void putLock(String bikeId, Lockable lock) {
        // A later put under the same bikeId replaces the earlier lock.
        locks.put(bikeId , lock);
    }

    // The locks that scans found, by device address, for the ILock side
    private static HashMap<String, ILock> lockCache = new HashMap<>();

    public static ILock getLockCache(String address) {
        return lockCache.get(address);
    }

    public static void setLockCache(String address, ILock lock) {
        lockCache.put(address, lock);
    }

    public static void removeLockCache(String address) {
        lockCache.remove(address);
    }

    private static NokeLock.Callback nokeCallback;

    public static NokeLock.Callback getNokeCallback() {
        return nokeCallback;
    }

    public static void setNokeCallback(NokeLock.Callback nokeCallback) {
        LockKit.nokeCallback = nokeCallback;
    }

    private static HTWLock.OnTraceTaskListener htwOnTraceTaskListener;

    public static HTWLock.OnTraceTaskListener getHTWOnTraceTaskListener() {
        return htwOnTraceTaskListener;
    }

    public static void setHTWOnTraceTaskListener(HTWLock.OnTraceTaskListener listener) {
        htwOnTraceTaskListener = listener;
    }
}
