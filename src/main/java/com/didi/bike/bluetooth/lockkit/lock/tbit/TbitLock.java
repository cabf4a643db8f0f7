/*
 * Runs Bluetooth lock operations as ordered task lists on a fresh BleTaskDispatcher for each call,
 * and reports progress and outcome through an OnTasksListener. Most sequences begin with a
 * connection prefix: ConnectTask, NotifyTask, CommunicationTask numbered 10 and AckTask numbered
 * 10. Then comes a command task, followed by an ack task that carries the same number. Each call
 * wraps the caller's listener in an anonymous OnTasksListener that logs and forwards callbacks;
 * some wrappers also record every task's command and ack strings into the failure response. Every
 * sequence, disconnect and destroy share the single ConnectRequest built in the constructor, so a
 * link left open by one run lets later conditional runs skip the prefix. Open and close lock
 * disconnect when they finish, while queries and sendCommand leave the link open.
 */
package com.didi.bike.bluetooth.lockkit.lock.tbit;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;

import com.didi.bike.bluetooth.easyble.EasyBle;
import com.didi.bike.bluetooth.easyble.connector.request.ConnectRequest;
import com.didi.bike.bluetooth.easyble.constant.BleResponse;
import com.didi.bike.bluetooth.easyble.util.BleLogHelper;
import com.didi.bike.bluetooth.lockkit.LockKit;
import com.didi.bike.bluetooth.lockkit.lock.AbsLock;
import com.didi.bike.bluetooth.lockkit.lock.tbit.config.LockConfig;
import com.didi.bike.bluetooth.lockkit.lock.tbit.config.TbitConfig;
import com.didi.bike.bluetooth.lockkit.lock.tbit.data.Param;
import com.didi.bike.bluetooth.lockkit.lock.tbit.model.struct.ECUBMSInfo;
import com.didi.bike.bluetooth.lockkit.lock.tbit.model.struct.ECUBasicInfo;
import com.didi.bike.bluetooth.lockkit.lock.tbit.model.struct.ECUCustomInfo;
import com.didi.bike.bluetooth.lockkit.lock.tbit.model.struct.ECUMCInfo;
import com.didi.bike.bluetooth.lockkit.lock.tbit.model.struct.ECUModemBasicInfo;
import com.didi.bike.bluetooth.lockkit.lock.tbit.model.struct.ECURegisterConfigInfo;
import com.didi.bike.bluetooth.lockkit.lock.tbit.model.struct.ECUVerInfo;
import com.didi.bike.bluetooth.lockkit.lock.tbit.protocolInfo.BTProtocolConfig;
import com.didi.bike.bluetooth.lockkit.lock.tbit.task.AbsTbitTask;
import com.didi.bike.bluetooth.lockkit.lock.tbit.task.AckTask;
import com.didi.bike.bluetooth.lockkit.lock.tbit.task.BatteryTask;
import com.didi.bike.bluetooth.lockkit.lock.tbit.task.CommonTask;
import com.didi.bike.bluetooth.lockkit.lock.tbit.task.CommunicationInfiniteTask;
import com.didi.bike.bluetooth.lockkit.lock.tbit.task.CommunicationTask;
import com.didi.bike.bluetooth.lockkit.lock.tbit.task.ConnectTask;
import com.didi.bike.bluetooth.lockkit.lock.tbit.task.CustomTask;
import com.didi.bike.bluetooth.lockkit.lock.tbit.task.LockHelmetTask;
import com.didi.bike.bluetooth.lockkit.lock.tbit.task.LockTask;
import com.didi.bike.bluetooth.lockkit.lock.tbit.task.LockWithHelmetTask;
import com.didi.bike.bluetooth.lockkit.lock.tbit.task.NoResponseAckTask;
import com.didi.bike.bluetooth.lockkit.lock.tbit.task.NotifyTask;
import com.didi.bike.bluetooth.lockkit.lock.tbit.task.QueryBMSInfoTask;
import com.didi.bike.bluetooth.lockkit.lock.tbit.task.QueryBasicInfoTask;
import com.didi.bike.bluetooth.lockkit.lock.tbit.task.QueryCustomInfoTask;
import com.didi.bike.bluetooth.lockkit.lock.tbit.task.QueryMCInfoTask;
import com.didi.bike.bluetooth.lockkit.lock.tbit.task.QueryModemBaiscInfo24Task;
import com.didi.bike.bluetooth.lockkit.lock.tbit.task.QueryRegConfig23Task;
import com.didi.bike.bluetooth.lockkit.lock.tbit.task.QueryVersionInfoTask;
import com.didi.bike.bluetooth.lockkit.lock.tbit.task.RingTask;
import com.didi.bike.bluetooth.lockkit.lock.tbit.task.SetParamTableTask;
import com.didi.bike.bluetooth.lockkit.lock.tbit.task.TempLockTask;
import com.didi.bike.bluetooth.lockkit.lock.tbit.task.TempLockWithHelmetTask;
import com.didi.bike.bluetooth.lockkit.lock.tbit.task.TempUnlockTask;
import com.didi.bike.bluetooth.lockkit.lock.tbit.task.TempUnlockWithHelmetTask;
import com.didi.bike.bluetooth.lockkit.lock.tbit.task.UnlockHelmetTask;
import com.didi.bike.bluetooth.lockkit.lock.tbit.task.UnlockTask;
import com.didi.bike.bluetooth.lockkit.lock.tbit.task.UnlockWithHelmetTask;
import com.didi.bike.bluetooth.lockkit.task.BleTaskDispatcher;
import com.didi.bike.bluetooth.lockkit.task.IBleTask;
import com.didi.bike.bluetooth.lockkit.task.OnTasksListener;

public class TbitLock extends AbsLock {

    private static final String TAG = "TbitLock";
    /**
     * Public and never assigned in this class; isSelfEcu and getSn read it, so it must be set from
     * outside before isSelfEcu can return true.
     */
    public String mSn;
    public String helmetLockId;
    /**
     * Created once in the constructor and reused by every dispatcher run, by disconnect and by
     * destroy; destroy() sets it to null, which ends the usable life of this lock.
     */
    private ConnectRequest mRequest;
    /**
     * Starts as a TbitConfig and can be replaced through setLockConfig; tasks receive this lock
     * and can reach the current config through getLockConfig.
     */
    private LockConfig mLockConfig = new TbitConfig();
    /**
     * Stored by reference from the constructor and handed back unchanged by getLockInfo.
     */
    private Bundle mLockInfo;
    /**
     * Public device-info holders; no method of this class writes or reads them.
     */
    public ECUVerInfo ecuverInfo;
    public ECUBasicInfo basicInfo;
    public ECURegisterConfigInfo registerConfigInfo;
    public ECUBMSInfo ecubmsInfo;
    public ECUModemBasicInfo modemBasicInfo;
    public ECUMCInfo ecumcInfo;
    public String result;
    public ECUCustomInfo ecuCustomInfo;


    /**
     * True only when the serial is non-null, non-empty and its first character is '4'. For example
     * "4123" gives true, "3123" gives false, and both null and "" return false before charAt could
     * throw.
     */
    public boolean isSelfEcu() {
        if (mSn == null) return false;
        if (mSn.length() < 1) return false;
        return mSn.charAt(0) == '4';
    }

    /**
     * Keeps lockInfo by reference and builds the single ConnectRequest for this device that all
     * later task runs share.
     */
    public TbitLock(BluetoothDevice device, int rssi, byte[] scanRecord, Bundle lockInfo) {
        super(device, rssi, scanRecord);
        mLockInfo = lockInfo;
        mRequest = new ConnectRequest(device);
    }

    /**
     * Does no work and always returns false; the listener is never called.
     */
    @Override
    public boolean auth(OnTasksListener listener) {
        return false;
    }

    /**
     * Delegates with a null Param, which is passed on to UnlockTask unchanged.
     */
    @Override
    public boolean openLock(OnTasksListener listener) {
       return openLock(null,listener);
    }

    /**
     * Adds the connection prefix without checking whether the link is already up, then UnlockTask
     * and AckTask, both numbered 11. The outcome only reaches the caller through the listener; the
     * true returned here does not depend on any task's result. param may be null, as it is from
     * the one-argument overload.
     */
    public boolean openLock(Param param, final OnTasksListener listener) {
        // Order matters: each command task is followed by the ack task with the same number (10
        // for the communication step, 11 for the unlock), so every reply is awaited before the
        // next command goes out.
        new BleTaskDispatcher()
                .addTask(new ConnectTask(this))
                .addTask(new NotifyTask(this))
                .addTask(new CommunicationTask(this, 10))
                .addTask(new AckTask(this, 10))
                .addTask(new UnlockTask(this, param, 11))   //下发开锁命令
                .addTask(new AckTask(this, 11))   //等待应答
                .onListener(new OnTasksListener() {

                    // Belongs to this one run because a new listener is built per call; it
                    // collects one "cmd: …, ack: …. " entry per finished Tbit task and is copied
                    // into the failure response.
                    private final StringBuilder mStringBuilder = new StringBuilder();

                    @Override
                    public void onSuccess() {
                        BleLogHelper.i(TAG, "onSuccess");
                        if (listener != null) {
                            listener.onSuccess();
                        }
                        // The link is closed only after the caller's onSuccess has returned, so
                        // the caller still runs while connected.
                        EasyBle.disconnect(mRequest);
                    }

                    @Override
                    public void onFail(BleResponse response) {
                        BleLogHelper.i(TAG, "onFail");
                        // A null response is forwarded as null with no trace; otherwise extraMsg
                        // is overwritten with the trace, replacing any text it already held.
                        if (response != null) {
                            response.extraMsg = mStringBuilder.toString();
                        }
                        if (listener != null) {
                            listener.onFail(response);
                        }
                        // Failure also closes the link, so neither outcome of an open leaves the
                        // device connected.
                        EasyBle.disconnect(mRequest);
                    }

                    @Override
                    public void onTaskStart(IBleTask task) {
                        super.onTaskStart(task);
                        if (listener != null) {
                            listener.onTaskStart(task);
                        }
                    }

                    @Override
                    public void onTaskRetry(IBleTask task) {
                        super.onTaskRetry(task);
                        if (listener != null) {
                            listener.onTaskRetry(task);
                        }
                    }

                    @Override
                    public void onTaskSuccess(IBleTask task) {
                        // Unlike the other per-task hooks here, this one does not call super; it
                        // only logs, records the trace and forwards.
                        BleLogHelper.d(TAG, "onTaskSuccess: " + task.getName());
                        traceInfo(task);
                        if (listener != null) {
                            listener.onTaskSuccess(task);
                        }
                    }

                    @Override
                    public void onTaskFail(IBleTask task) {
                        // Failed tasks are traced too, so the failure response also shows the
                        // exchange of the task that failed.
                        super.onTaskFail(task);
                        traceInfo(task);
                        if (listener != null) {
                            listener.onTaskFail(task);
                        }
                    }

                    // Only AbsTbitTask instances add to the trace, and other IBleTask types are
                    // skipped. With task A finishing and then task B, the text reads "cmd: <A
                    // cmd>, ack: <A acks>. cmd: <B cmd>, ack: <B acks>. ".
                    private void traceInfo(IBleTask task) {
                        if (task instanceof AbsTbitTask) {
                            AbsTbitTask tbitTask = (AbsTbitTask) task;
                            mStringBuilder.append("cmd: ").append(tbitTask.getCmdString()).append(", ack: ").append(tbitTask.getAckStrings()).append(". ");
                        }
                    }
                })
                .start();
        return true;
    }

    /**
     * Delegates with a null Param, which is passed on to LockTask unchanged.
     */
    @Override
    public boolean closeLock(OnTasksListener listener) {
        return closeLock(null,listener);
    }

    /**
     * Same shape as openLock: the prefix is always added and the link is closed on both success
     * and failure. It sends LockTask numbered 12 and waits with a NoResponseAckTask numbered 12
     * rather than a plain AckTask, so the last step uses a different ack task type than the open
     * sequence.
     */
    public boolean closeLock(Param param, final OnTasksListener listener) {
        new BleTaskDispatcher()
                .addTask(new ConnectTask(this))
                .addTask(new NotifyTask(this))
                .addTask(new CommunicationTask(this, 10))
                .addTask(new AckTask(this, 10))
                .addTask(new LockTask(this, param, 12))   //下发关锁命令
                .addTask(new NoResponseAckTask(this, 12)) //等待应答
                .onListener(new OnTasksListener() {

                    private final StringBuilder mStringBuilder = new StringBuilder();

                    @Override
                    public void onSuccess() {
                        BleLogHelper.i(TAG, "onSuccess");
                        if (listener != null) {
                            listener.onSuccess();
                        }
                        EasyBle.disconnect(mRequest);
                    }

                    @Override
                    public void onFail(BleResponse response) {
                        BleLogHelper.i(TAG, "onFail");
                        if (response != null) {
                            // Same hand-off as in openLock: the trace replaces extraMsg only when
                            // a response object exists.
                            response.extraMsg = mStringBuilder.toString();
                        }
                        if (listener != null) {
                            listener.onFail(response);
                        }
                        EasyBle.disconnect(mRequest);
                    }

                    @Override
                    public void onTaskStart(IBleTask task) {
                        super.onTaskStart(task);
                        if (listener != null) {
                            listener.onTaskStart(task);
                        }
                    }

                    @Override
                    public void onTaskSuccess(IBleTask task) {
                        // As in openLock, this hook skips super and goes straight to logging,
                        // tracing and forwarding.
                        BleLogHelper.d(TAG, "onTaskSuccess: " + task.getName());
                        traceInfo(task);
                        if (listener != null) {
                            listener.onTaskSuccess(task);
                        }
                    }

                    @Override
                    public void onTaskRetry(IBleTask task) {
                        super.onTaskRetry(task);
                        if (listener != null) {
                            listener.onTaskRetry(task);
                        }
                    }

                    @Override
                    public void onTaskFail(IBleTask task) {
                        super.onTaskFail(task);
                        traceInfo(task);
                        if (listener != null) {
                            listener.onTaskFail(task);
                        }
                    }

                    private void traceInfo(IBleTask task) {
                        if (task instanceof AbsTbitTask) {
                            AbsTbitTask tbitTask = (AbsTbitTask) task;
                            // Entries keep the order in which tasks finished, because the builder
                            // is only ever appended to.
                            mStringBuilder.append("cmd: ").append(tbitTask.getCmdString()).append(", ack: ").append(tbitTask.getAckStrings()).append(". ");
                        }
                    }
                })
                .start();
        return true;
    }

    /**
     * Runs only the four-task connection prefix, every time, even when already connected. On
     * success the link stays open so that later query and command calls can skip the prefix; on
     * failure it is disconnected after the caller is told. Per-task callbacks are not forwarded,
     * and no trace is written into the response.
     */
    public void connect(final OnTasksListener listener) {
        new BleTaskDispatcher()
                .addTask(new ConnectTask(this))
                .addTask(new NotifyTask(this))
                .addTask(new CommunicationTask(this, 10))
                .addTask(new AckTask(this, 10))
                .onListener(new OnTasksListener() {
                    @Override
                    public void onSuccess() {
                        BleLogHelper.i(TAG, "onSuccess");
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    }

                    @Override
                    public void onFail(BleResponse response) {
                        BleLogHelper.i(TAG, "onFail");
                        if (listener != null) {
                            listener.onFail(response);
                        }
                        EasyBle.disconnect(mRequest);
                    }
                })
                .start();
    }

    /**
     * Closes the shared request but keeps the object, so later calls can reconnect through the
     * prefix, unlike after destroy().
     */
    public void disconnect(){
        EasyBle.disconnect(mRequest);
    }

    /**
     * The new config applies to any task that reads it afterwards; null is stored as given.
     */
    public void setLockConfig(LockConfig config) {
        mLockConfig = config;
    }

    public LockConfig getLockConfig() {
        return mLockConfig;
    }

    public Bundle getLockInfo() {
        return mLockInfo;
    }

    /**
     * Returns the shared request, which is null after destroy().
     */
    public ConnectRequest getRequest() {
        return mRequest;
    }

    /**
     * The order is required. It disconnects first, then removes the cached lock using the device
     * address read from the request, and only then nulls mRequest. After this, the methods that
     * call mRequest.isConnect() directly throw NullPointerException, while isConnect() returns
     * false.
     */
    @Override
    public void destroy() {
        EasyBle.disconnect(mRequest);
        // Skips the cache removal when there is no request or the request has no device.
        if (mRequest != null && mRequest.device != null) {
            LockKit.removeLockCache(mRequest.device.getAddress());
        }
        mRequest = null;
    }

    /**
     * Adds the prefix only when the shared request is not connected, then QueryCustomInfoTask and
     * AckTask numbered 30, passing type and protocolConfig through to the task. The link is left
     * open on success and on failure. Only onSuccess, onFail and onTaskSuccess reach the caller.
     * Must not be called after destroy(), because mRequest is dereferenced without a null check.
     */
    public void getCustomInfo(final OnTasksListener listener, byte type, BTProtocolConfig protocolConfig) {
        BleTaskDispatcher taskDispatcher = new BleTaskDispatcher();
        // Skipping the prefix relies on a link left open by an earlier run, such as connect() or
        // another query.
        if (!mRequest.isConnect()) {
            taskDispatcher.addTask(new ConnectTask(this))
                    .addTask(new NotifyTask(this))
                    .addTask(new CommunicationTask(this, 10))
                    .addTask(new AckTask(this, 10));
        }
        taskDispatcher.addTask(new QueryCustomInfoTask(this, 30, type, protocolConfig))
                .addTask(new AckTask(this, 30))
                .onListener(new OnTasksListener() {
                    @Override
                    public void onSuccess() {
                        BleLogHelper.i(TAG, "onSuccess");
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    }

                    @Override
                    public void onFail(BleResponse response) {
                        BleLogHelper.i(TAG, "onFail");
                        if (listener != null) {
                            listener.onFail(response);
                        }
                    }

                    @Override
                    public void onTaskSuccess(IBleTask task) {
                        BleLogHelper.d(TAG, "onTaskSuccess: " + task.getName());
                        if (listener != null) {
                            listener.onTaskSuccess(task);
                        }
                    }

                    // Retries are only logged; the caller's onTaskRetry is never called in this
                    // sequence.
                    @Override
                    public void onTaskRetry(IBleTask task) {
                        BleLogHelper.i(TAG, "onTaskRetry: " + task.getName());
                    }
                }).start();
    }


    /**
     * Same flow as getCustomInfo with QueryMCInfoTask and AckTask numbered 22; it leaves the link
     * open and also needs a non-null mRequest.
     */
    public void getMCInfo(final OnTasksListener listener) {
        BleTaskDispatcher taskDispatcher = new BleTaskDispatcher();
        if (!mRequest.isConnect()) {
            taskDispatcher.addTask(new ConnectTask(this))
                    .addTask(new NotifyTask(this))
                    .addTask(new CommunicationTask(this, 10))
                    .addTask(new AckTask(this, 10));
        }
        taskDispatcher.addTask(new QueryMCInfoTask(this, 22))
                .addTask(new AckTask(this, 22))
                .onListener(new OnTasksListener() {
                    @Override
                    public void onSuccess() {
                        BleLogHelper.i(TAG, "onSuccess");
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    }

                    @Override
                    public void onFail(BleResponse response) {
                        BleLogHelper.i(TAG, "onFail");
                        if (listener != null) {
                            listener.onFail(response);
                        }
                    }

                    @Override
                    public void onTaskSuccess(IBleTask task) {
                        BleLogHelper.d(TAG, "onTaskSuccess: " + task.getName());
                        if (listener != null) {
                            listener.onTaskSuccess(task);
                        }
                    }

                    // Retries are logged only and do not reach the caller.
                    @Override
                    public void onTaskRetry(IBleTask task) {
                        BleLogHelper.i(TAG, "onTaskRetry: " + task.getName());
                    }
                }).start();
    }

    /**
     * Same flow as getCustomInfo with QueryModemBaiscInfo24Task and AckTask numbered 24; it leaves
     * the link open and needs a non-null mRequest.
     */
    public void getModemInfo(final OnTasksListener listener) {
        BleTaskDispatcher taskDispatcher = new BleTaskDispatcher();
        if (!mRequest.isConnect()) {
            taskDispatcher.addTask(new ConnectTask(this))
                    .addTask(new NotifyTask(this))
                    .addTask(new CommunicationTask(this, 10))
                    .addTask(new AckTask(this, 10));
        }
        taskDispatcher.addTask(new QueryModemBaiscInfo24Task(this, 24))
                .addTask(new AckTask(this, 24))
                .onListener(new OnTasksListener() {
                    @Override
                    public void onSuccess() {
                        BleLogHelper.i(TAG, "onSuccess");
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    }

                    @Override
                    public void onFail(BleResponse response) {
                        BleLogHelper.i(TAG, "onFail");
                        if (listener != null) {
                            listener.onFail(response);
                        }
                    }

                    @Override
                    public void onTaskSuccess(IBleTask task) {
                        BleLogHelper.d(TAG, "onTaskSuccess: " + task.getName());
                        if (listener != null) {
                            listener.onTaskSuccess(task);
                        }
                    }

                    @Override
                    public void onTaskRetry(IBleTask task) {
                        BleLogHelper.i(TAG, "onTaskRetry: " + task.getName());
                    }
                }).start();
    }

    /**
     * Same flow as getCustomInfo with QueryRegConfig23Task and AckTask numbered 23; it leaves the
     * link open and needs a non-null mRequest.
     */
    public void getRegConfigInfo(final OnTasksListener listener) {
        BleTaskDispatcher taskDispatcher = new BleTaskDispatcher();
        if (!mRequest.isConnect()) {
            taskDispatcher.addTask(new ConnectTask(this))
                    .addTask(new NotifyTask(this))
                    .addTask(new CommunicationTask(this, 10))
                    .addTask(new AckTask(this, 10));
        }
        taskDispatcher.addTask(new QueryRegConfig23Task(this, 23))
                .addTask(new AckTask(this, 23))
                .onListener(new OnTasksListener() {
                    @Override
                    public void onSuccess() {
                        BleLogHelper.i(TAG, "onSuccess");
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    }

                    @Override
                    public void onFail(BleResponse response) {
                        BleLogHelper.i(TAG, "onFail");
                        if (listener != null) {
                            listener.onFail(response);
                        }
                    }

                    @Override
                    public void onTaskSuccess(IBleTask task) {
                        BleLogHelper.d(TAG, "onTaskSuccess: " + task.getName());
                        if (listener != null) {
                            listener.onTaskSuccess(task);
                        }
                    }

                    @Override
                    public void onTaskRetry(IBleTask task) {
                        BleLogHelper.i(TAG, "onTaskRetry: " + task.getName());
                    }
                }).start();
    }

    /**
     * Same flow as getCustomInfo with QueryBMSInfoTask and AckTask numbered 21; it leaves the link
     * open and needs a non-null mRequest.
     */
    public void getBMSInfo(final OnTasksListener listener) {
        BleTaskDispatcher taskDispatcher = new BleTaskDispatcher();
        if (!mRequest.isConnect()) {
            taskDispatcher.addTask(new ConnectTask(this))
                    .addTask(new NotifyTask(this))
                    .addTask(new CommunicationTask(this, 10))
                    .addTask(new AckTask(this, 10));
        }
        taskDispatcher.addTask(new QueryBMSInfoTask(this, 21))
                .addTask(new AckTask(this, 21))
                .onListener(new OnTasksListener() {
                    @Override
                    public void onSuccess() {
                        BleLogHelper.i(TAG, "onSuccess");
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    }

                    @Override
                    public void onFail(BleResponse response) {
                        BleLogHelper.i(TAG, "onFail");
                        if (listener != null) {
                            listener.onFail(response);
                        }
                    }

                    @Override
                    public void onTaskSuccess(IBleTask task) {
                        BleLogHelper.d(TAG, "onTaskSuccess: " + task.getName());
                        if (listener != null) {
                            listener.onTaskSuccess(task);
                        }
                    }

                    @Override
                    public void onTaskRetry(IBleTask task) {
                        BleLogHelper.i(TAG, "onTaskRetry: " + task.getName());
                    }
                }).start();
    }

    /**
     * Same flow with QueryBasicInfoTask and AckTask numbered 20. It checks the link through
     * isConnect(), which returns false for a null request, so after destroy() this check adds the
     * prefix instead of throwing.
     */
    public void getBasicInfo(final OnTasksListener listener) {
        BleTaskDispatcher taskDispatcher = new BleTaskDispatcher();
        if (!isConnect()) {
            taskDispatcher.addTask(new ConnectTask(this))
                    .addTask(new NotifyTask(this))
                    .addTask(new CommunicationTask(this, 10))
                    .addTask(new AckTask(this, 10));
        }
        taskDispatcher.addTask(new QueryBasicInfoTask(this, 20))
                .addTask(new AckTask(this, 20))
                .onListener(new OnTasksListener() {
                    @Override
                    public void onSuccess() {
                        BleLogHelper.i(TAG, "onSuccess");
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    }

                    @Override
                    public void onFail(BleResponse response) {
                        BleLogHelper.i(TAG, "onFail");
                        if (listener != null) {
                            listener.onFail(response);
                        }
                    }

                    @Override
                    public void onTaskSuccess(IBleTask task) {
                        BleLogHelper.d(TAG, "onTaskSuccess: " + task.getName());
                        if (listener != null) {
                            listener.onTaskSuccess(task);
                        }
                    }

                    @Override
                    public void onTaskRetry(IBleTask task) {
                        BleLogHelper.i(TAG, "onTaskRetry: " + task.getName());
                    }
                }).start();
    }

    /**
     * Same flow as getCustomInfo with QueryVersionInfoTask and AckTask numbered 25; it leaves the
     * link open and needs a non-null mRequest.
     */
    public void getVersionInfo(final OnTasksListener listener) {
        BleTaskDispatcher taskDispatcher = new BleTaskDispatcher();
        if (!mRequest.isConnect()) {
            taskDispatcher.addTask(new ConnectTask(this))
                    .addTask(new NotifyTask(this))
                    .addTask(new CommunicationTask(this, 10))
                    .addTask(new AckTask(this, 10));
        }
        taskDispatcher.addTask(new QueryVersionInfoTask(this, 25))
                .addTask(new AckTask(this, 25))
                .onListener(new OnTasksListener() {
                    @Override
                    public void onSuccess() {
                        BleLogHelper.i(TAG, "onSuccess");
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    }

                    @Override
                    public void onFail(BleResponse response) {
                        BleLogHelper.i(TAG, "onFail");
                        if (listener != null) {
                            listener.onFail(response);
                        }
                    }

                    @Override
                    public void onTaskSuccess(IBleTask task) {
                        BleLogHelper.d(TAG, "onTaskSuccess: " + task.getName());
                        if (listener != null) {
                            listener.onTaskSuccess(task);
                        }
                    }

                    @Override
                    public void onTaskRetry(IBleTask task) {
                        BleLogHelper.i(TAG, "onTaskRetry: " + task.getName());
                    }
                }).start();
    }

    /**
     * Null-safe: returns false both after destroy() and when the shared request reports no link.
     */
    public boolean isConnect() {
        return mRequest != null && mRequest.isConnect();
    }


    /**
     * Like the queries, this adds the prefix only when not connected, checked through the
     * null-safe isConnect(), and it leaves the link open. The flag selects the number used for
     * both the task and its ack.
     */
    public void updateBatteryLock(boolean lock, final OnTasksListener listener) {
        BleTaskDispatcher taskDispatcher = new BleTaskDispatcher();
        if (!isConnect()) {
            taskDispatcher.addTask(new ConnectTask(this))
                    .addTask(new NotifyTask(this))
                    .addTask(new CommunicationTask(this, 10))
                    .addTask(new AckTask(this, 10));
        }
        // Worked case: lock=true gives 27, so BatteryTask(this, 27, true) is followed by AckTask
        // 27; lock=false gives 26 for both.
        int seq = lock ? 27 : 26;
        taskDispatcher.addTask(new BatteryTask(this, seq, lock))
                .addTask(new AckTask(this, seq))
                .onListener(new OnTasksListener() {
                    @Override
                    public void onSuccess() {
                        BleLogHelper.i(TAG, "onSuccess");
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    }

                    @Override
                    public void onFail(BleResponse response) {
                        BleLogHelper.i(TAG, "onFail");
                        if (listener != null) {
                            listener.onFail(response);
                        }
                    }

                    @Override
                    public void onTaskSuccess(IBleTask task) {
                        BleLogHelper.d(TAG, "onTaskSuccess: " + task.getName());
                        if (listener != null) {
                            listener.onTaskSuccess(task);
                        }
                    }

                    @Override
                    public void onTaskRetry(IBleTask task) {
                        BleLogHelper.i(TAG, "onTaskRetry: " + task.getName());
                    }
                }).start();
    }

    /**
     * Delegates with a null Param, passed on to TempLockTask unchanged.
     */
    public void tempLock(final OnTasksListener listener) {
        tempLock(null,listener);
    }

    /**
     * TempLockTask and its AckTask are both numbered 28.
     */
    public void tempLock(Param param,final OnTasksListener listener) {
        sendCommand(listener, new TempLockTask(this, param, 28), 28);
    }

    /**
     * Delegates with a null Param, passed on to TempUnlockTask unchanged.
     */
    public void tempUnLock(final OnTasksListener listener) {
        tempUnLock(null,listener);
    }

    /**
     * TempUnlockTask and its AckTask are both numbered 29.
     */
    public void tempUnLock(Param param,final OnTasksListener listener) {
        sendCommand(listener, new TempUnlockTask(this, param, 29), 29);
    }

    /**
     * Both ring variants use RingTask and AckTask numbered 31 and differ only in the byte passed
     * to the task: 0x05 here and 0x10 in ringForOP.
     */
    public void ringForCustomer(final OnTasksListener listener) {
        sendCommand(listener, new RingTask(this, 31, 0x05), 31);
    }

    public void ringForOP(final OnTasksListener listener) {
        sendCommand(listener, new RingTask(this, 31, 0x10), 31);
    }

    /**
     * Shared runner for single commands: the prefix when not connected, then the given task, then
     * an AckTask numbered seq. seq goes only to the AckTask, so callers keep it equal to any
     * number the task was built with, as for 28, 29, 31 and 32. The link is left open afterwards,
     * and all per-task callbacks reach the caller. mRequest must be non-null.
     */
    private void sendCommand(final OnTasksListener listener, final AbsTbitTask task, final int seq) {
        BleTaskDispatcher taskDispatcher = new BleTaskDispatcher();
        if (!mRequest.isConnect()) {
            taskDispatcher.addTask(new ConnectTask(this))
                    .addTask(new NotifyTask(this))
                    .addTask(new CommunicationTask(this, 10))
                    .addTask(new AckTask(this, 10));
        }
        taskDispatcher.addTask(task)
                .addTask(new AckTask(this, seq))
                .onListener(new OnTasksListener() {

                    // A new builder for each call keeps the traces of separate commands apart.
                    private final StringBuilder mStringBuilder = new StringBuilder();

                    @Override
                    public void onSuccess() {
                        BleLogHelper.i(TAG, "onSuccess");
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    }

                    @Override
                    public void onFail(BleResponse response) {
                        BleLogHelper.i(TAG, "onFail");
                        if (response != null) {
                            // Only a non-null response receives the trace; the link is not closed
                            // here, unlike in openLock and closeLock.
                            response.extraMsg = mStringBuilder.toString();
                        }
                        if (listener != null) {
                            listener.onFail(response);
                        }
                    }

                    @Override
                    public void onTaskStart(IBleTask task) {
                        super.onTaskStart(task);
                        if (listener != null) {
                            listener.onTaskStart(task);
                        }
                    }

                    @Override
                    public void onTaskSuccess(IBleTask task) {
                        // Each of the four per-task hooks in this wrapper calls super first and
                        // then forwards, so the base listener behaviour runs before the caller's.
                        super.onTaskSuccess(task);
                        BleLogHelper.d(TAG, "onTaskSuccess: " + task.getName());
                        traceInfo(task);
                        if (listener != null) {
                            listener.onTaskSuccess(task);
                        }
                    }

                    @Override
                    public void onTaskFail(IBleTask task) {
                        super.onTaskFail(task);
                        traceInfo(task);
                        if (listener != null) {
                            listener.onTaskFail(task);
                        }
                    }

                    @Override
                    public void onTaskRetry(IBleTask task) {
                        super.onTaskRetry(task);
                        BleLogHelper.i(TAG, "onTaskRetry: " + task.getName());
                        if (listener != null) {
                            listener.onTaskRetry(task);
                        }
                    }

                    // Traces only AbsTbitTask instances, in the order they finish; the prefix
                    // tasks are included when they ran.
                    private void traceInfo(IBleTask task) {
                        if (task instanceof AbsTbitTask) {
                            AbsTbitTask tbitTask = (AbsTbitTask) task;
                            mStringBuilder.append("cmd: ").append(tbitTask.getCmdString()).append(", ack: ").append(tbitTask.getAckStrings()).append(". ");
                        }
                    }
                }).start();
    }

    /**
     * Uses number 31, the same as the ring commands, for both CustomTask and its AckTask; type,
     * ecuType and data go to the task unchanged.
     */
    public void sendCustomCommand(OnTasksListener listener, byte type, byte ecuType, byte[] data) {
        sendCommand(listener, new CustomTask(this, 31, type, ecuType, data), 31);
    }

    /**
     * CommonTask receives no number from here; only the AckTask is given 99.
     */
    public void sendCommand(Param param,OnTasksListener listener){
        sendCommand(listener, new CommonTask(this,param), 99);
    }


    /**
     * SetParamTableTask and its AckTask are both numbered 32, and data is handed to the task as
     * is.
     */
    public void setECUParam(OnTasksListener listener, byte[] data){
        sendCommand(listener, new SetParamTableTask(this, 32, data), 32);
    }

    /**
     * Returns null while no serial has been assigned.
     */
    public String getSn() {
        return this.mSn;
    }


    /**
     * UnlockHelmetTask takes only this lock; 33 goes only to the AckTask, and the other helmet
     * commands work the same way with 34 to 38.
     */
    public void unlockHelmet(OnTasksListener listener){
        sendCommand(listener, new UnlockHelmetTask(this), 33);
    }

    /**
     * The ack number 34 is the only number in this sequence.
     */
    public void lockHelmet(OnTasksListener listener){
        sendCommand(listener, new LockHelmetTask(this), 34);
    }

    /**
     * Both overloads of unlockWithHelmet use ack number 35, so moving from the String form to the
     * Param form keeps the same awaited number.
     */
    public void unlockWithHelmet(Param param,OnTasksListener listener){
        sendCommand(listener, new UnlockWithHelmetTask(this, param), 35);
    }

    /**
     * Same ack number 35 as the Param overload; only the task's constructor argument differs.
     */
    @Deprecated
    public void unlockWithHelmet(String helmetLockId, OnTasksListener listener){
        sendCommand(listener, new UnlockWithHelmetTask(this,helmetLockId), 35);
    }

    /**
     * Both overloads of lockWithHelmet use ack number 36.
     */
    public void lockWithHelmet(Param param,OnTasksListener listener){
        sendCommand(listener, new LockWithHelmetTask(this, param), 36);
    }

    /**
     * Same ack number 36 as the Param overload.
     */
    @Deprecated
    public void lockWithHelmet(String helmetLockId, OnTasksListener listener){
        sendCommand(listener, new LockWithHelmetTask(this,helmetLockId), 36);
    }

    /**
     * Both overloads of tempUnlockWithHelmet use ack number 37.
     */
    public void tempUnlockWithHelmet(Param param,OnTasksListener listener){
        sendCommand(listener, new TempUnlockWithHelmetTask(this, param), 37);
    }

    /**
     * Same ack number 37 as the Param overload.
     */
    @Deprecated
    public void tempUnlockWithHelmet(String helmetLockId, OnTasksListener listener){
        sendCommand(listener, new TempUnlockWithHelmetTask(this,helmetLockId), 37);
    }

    /**
     * Both overloads of tempLockWithHelmet use ack number 38.
     */
    public void tempLockWithHelmet(Param param,OnTasksListener listener){
        sendCommand(listener, new TempLockWithHelmetTask(this, param), 38);
    }

    /**
     * Same ack number 38 as the Param overload.
     */
    @Deprecated
    public void tempLockWithHelmet(String helmetLockId, OnTasksListener listener) {
        sendCommand(listener, new TempLockWithHelmetTask(this, helmetLockId), 38);
    }

    /**
     * Uses a shorter prefix of only ConnectTask and NotifyTask when not connected, then
     * CommunicationInfiniteTask numbered 10 with no AckTask after it. Every other sequence here
     * follows its communication step with AckTask 10. The link is left open, retries are only
     * logged, and mRequest must be non-null.
     */
    public void infiniteCommunication(final OnTasksListener listener){
        BleTaskDispatcher taskDispatcher = new BleTaskDispatcher();
        if (!mRequest.isConnect()) {
            taskDispatcher.addTask(new ConnectTask(this))
                    .addTask(new NotifyTask(this));
        }
        taskDispatcher.addTask(new CommunicationInfiniteTask(this, 10))
                .onListener(new OnTasksListener() {
                    @Override
                    public void onSuccess() {
                        BleLogHelper.i(TAG, "onSuccess");
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    }

                    @Override
                    public void onFail(BleResponse response) {
                        BleLogHelper.i(TAG, "onFail");
                        if (listener != null) {
                            listener.onFail(response);
                        }
                    }

                    @Override
                    public void onTaskSuccess(IBleTask task) {
                        BleLogHelper.d(TAG, "onTaskSuccess: " + task.getName());
                        if (listener != null) {
                            listener.onTaskSuccess(task);
                        }
                    }

                    @Override
                    public void onTaskRetry(IBleTask task) {
                        BleLogHelper.i(TAG, "onTaskRetry: " + task.getName());
                    }
                }).start();
    }
}
