/*
 * Runs commands against one Bluetooth lock by queueing BLE tasks on a TaskChain and wrapping the
 * caller's TaskCallback. unlock and lock each queue a connect, a NotifyTask, and a 0x0A exchange
 * with its ack, then the command task and its ack. Both disconnect when the chain ends, whether it
 * succeeds or fails. The query and settings methods go through execute instead. execute skips the
 * connect steps while the connection is open and leaves it open after success. Every command
 * shares the one BleConnection made in the constructor and the result field; each start clears
 * result and a success fills it with the tasks' sent and received frames.
 */
package com.didi.bike.bluetooth.lockkit.lock.command;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;

import com.didi.bike.bluetooth.easyble.EasyBle;
import com.didi.bike.bluetooth.easyble.connect.BleConnection;
import com.didi.bike.bluetooth.easyble.result.BleError;
import com.didi.bike.bluetooth.easyble.util.BleLogger;
import com.didi.bike.bluetooth.lockkit.lock.BaseLock;
import com.didi.bike.bluetooth.lockkit.lock.command.payload.LockPayload;
import com.didi.bike.bluetooth.lockkit.lock.command.state.DefaultLockState;
import com.didi.bike.bluetooth.lockkit.lock.command.state.LockState;
import com.didi.bike.bluetooth.lockkit.lock.task.AckTask;
import com.didi.bike.bluetooth.lockkit.lock.task.CommunicationTask;
import com.didi.bike.bluetooth.lockkit.lock.task.ConnectTask;
import com.didi.bike.bluetooth.lockkit.lock.task.LockTask;
import com.didi.bike.bluetooth.lockkit.lock.task.LockWithHelmetTask;
import com.didi.bike.bluetooth.lockkit.lock.task.NotifyTask;
import com.didi.bike.bluetooth.lockkit.lock.task.TbitTask;
import com.didi.bike.bluetooth.lockkit.lock.task.TempLockTask;
import com.didi.bike.bluetooth.lockkit.lock.task.TempLockWithHelmetTask;
import com.didi.bike.bluetooth.lockkit.lock.task.TempUnlockTask;
import com.didi.bike.bluetooth.lockkit.lock.task.TempUnlockWithHelmetTask;
import com.didi.bike.bluetooth.lockkit.lock.task.UnlockTask;
import com.didi.bike.bluetooth.lockkit.lock.task.UnlockWithHelmetTask;
import com.didi.bike.bluetooth.lockkit.lock.task.WriteAckTask;
import com.didi.bike.bluetooth.lockkit.task.BleTask;
import com.didi.bike.bluetooth.lockkit.task.TaskCallback;
import com.didi.bike.bluetooth.lockkit.task.TaskChain;

public class TbitLock extends BaseLock {

    /**
     * Assigned only here and never replaced in this class, so getState returns this same object
     * for the lifetime of the lock.
     */
    private LockState  state = new DefaultLockState();
    /**
     * One connection for the device. Every chain, every disconnect call and getConnection use this
     * same object.
     */
    private BleConnection connection;
    private Bundle     extras;

    public String serialNumber;
    public String password;
    public String lockVersion;
    /**
     * What the lock answered to the last command that succeeded: the frames each of its tasks sent
     * and received, as the chain logs them (a failed command puts the same log in the error's
     * detail instead). Null while a command runs and after one fails. Callers report it as the
     * command's result content.
     */
    public String result;

    public TbitLock(BluetoothDevice device, int type, byte[] data, Bundle extras) {
        super(device, type, data);
        // The Bundle reference is stored as passed and handed back unchanged by getExtras.
        this.extras = extras;
        // Made once per lock instance, so repeated commands on this lock reuse it rather than
        // creating their own.
        connection = new BleConnection(device);
    }

    /**
     * Sends the unlock command with no payload; see the two-argument form.
     */
    public boolean unlock(final TaskCallback callback) {
        return unlock(null, callback);
    }

    /**
     * Always returns true once the chain has been started. Success or failure arrives only through
     * callback, which may be null to run without any notice.
     */
    public boolean unlock(LockPayload payload, final TaskCallback callback) {
        // Cleared first so the previous command's answer is not left in place while this one runs.
        result = null;
        // Queued in this order: connect, a NotifyTask, a 0x0A exchange and its ack, then the
        // unlock task under 0x0B and its ack. Each task is handed this lock.
        new TaskChain().addTask(new ConnectTask(TbitLock.this))
                       .addTask(new NotifyTask(TbitLock.this))
                       .addTask(new CommunicationTask(TbitLock.this, 0x0A))
                       .addTask(new AckTask(TbitLock.this, 0x0A))
                       .addTask(new UnlockTask(TbitLock.this, payload, 0x0B))
                       .addTask(new AckTask(TbitLock.this, 0x0B))
                       .setCallback(new TaskCallback() {
                           // One builder per chain, so the log holds only this command's tasks. It
                           // grows with each finished or failed TbitTask.
                           private final StringBuilder log = new StringBuilder();

                           @Override
                           public void onQueueEmpty() {
                               // Only a fully drained queue publishes the log as result. A failure
                               // leaves result null from the reset above.
                               result = log.toString();
                               BleLogger.i("TbitLock", "onSuccess");
                               if (callback != null) {
                                   callback.onQueueEmpty();
                               }

                               // Runs after the caller's callback, whether or not one was given,
                               // so every unlock ends by dropping the shared connection.
                               EasyBle.disconnect(connection);
                           }

                           @Override
                           public void onError(BleError error) {
                               BleLogger.i("TbitLock", "onFail");
                               if (error != null) {
                                   // Replaces any detail already on the error with the frames
                                   // logged so far. A null error is passed on without detail.
                                   error.detail = log.toString();
                               }

                               if (callback != null) {
                                   callback.onError(error);
                               }

                               EasyBle.disconnect(connection);
                           }

                           @Override
                           public void onTaskBegin(BleTask task) {
                               // The base TaskCallback handling runs before the caller hears of
                               // the event.
                               super.onTaskBegin(task);
                               if (callback != null) {
                                   callback.onTaskBegin(task);
                               }
                           }

                           @Override
                           public void onTaskRetry(BleTask task) {
                               super.onTaskRetry(task);
                               if (callback != null) {
                                   callback.onTaskRetry(task);
                               }
                           }

                           @Override
                           public void onTaskDone(BleTask task) {
                               BleLogger.d("TbitLock",
                                       "onTaskSuccess: " + task.getTaskName());
                               // Both done and failed tasks are logged, so error.detail also shows
                               // the exchange that failed. Retries add no entry of their own.
                               appendTaskLog(task);
                               if (callback != null) {
                                   callback.onTaskDone(task);
                               }
                           }

                           @Override
                           public void onTaskFail(BleTask task) {
                               super.onTaskFail(task);
                               appendTaskLog(task);
                               if (callback != null) {
                                   callback.onTaskFail(task);
                               }
                           }

                           private void appendTaskLog(BleTask task) {
                               // Only TbitTask instances carry sent and received logs; any other
                               // task adds nothing.
                               if (!(task instanceof TbitTask)) {
                                   return;
                               }

                               TbitTask bikeTask = (TbitTask) task;
                               // Each task adds one entry shaped like "cmd: <sent>, ack:
                               // <received>. ", so two logged tasks give two such entries back to
                               // back.
                               log.append("cmd: ").append(bikeTask.getSentLog())
                                  .append(", ack: ").append(bikeTask.getReceivedLog())
                                  .append(". ");
                           }
                       })
                       .start();

        return true;
    }

    /**
     * Sends the lock command with no payload.
     */
    public boolean lock(final TaskCallback callback) {
        return lock(null, callback);
    }

    /**
     * Same flow and callback wrapping as unlock, and it also always returns true. The command here
     * is a LockTask under 0x0C, and its reply is handled by a WriteAckTask rather than an AckTask.
     */
    public boolean lock(LockPayload payload, final TaskCallback callback) {
        result = null;
        new TaskChain().addTask(new ConnectTask(TbitLock.this))
                       .addTask(new NotifyTask(TbitLock.this))
                       .addTask(new CommunicationTask(TbitLock.this, 0x0A))
                       .addTask(new AckTask(TbitLock.this, 0x0A))
                       .addTask(new LockTask(TbitLock.this, payload, 0x0C))
                       .addTask(new WriteAckTask(TbitLock.this, 0x0C))
                       .setCallback(new TaskCallback() {
                           // Fresh log per call, as in unlock, so one command's frames never leak
                           // into the next command's result.
                           private final StringBuilder log = new StringBuilder();

                           @Override
                           public void onQueueEmpty() {
                               result = log.toString();
                               BleLogger.i("TbitLock", "onSuccess");
                               if (callback != null) {
                                   callback.onQueueEmpty();
                               }

                               // As in unlock, success and failure both end with a disconnect.
                               EasyBle.disconnect(connection);
                           }

                           @Override
                           public void onError(BleError error) {
                               BleLogger.i("TbitLock", "onFail");
                               if (error != null) {
                                   // The failing chain's log goes into the error instead of
                                   // result, which stays null.
                                   error.detail = log.toString();
                               }

                               if (callback != null) {
                                   callback.onError(error);
                               }

                               EasyBle.disconnect(connection);
                           }

                           @Override
                           public void onTaskBegin(BleTask task) {
                               super.onTaskBegin(task);
                               if (callback != null) {
                                   callback.onTaskBegin(task);
                               }
                           }

                           @Override
                           public void onTaskDone(BleTask task) {
                               BleLogger.d("TbitLock",
                                       "onTaskSuccess: " + task.getTaskName());
                               appendTaskLog(task);
                               if (callback != null) {
                                   callback.onTaskDone(task);
                               }
                           }

                           @Override
                           public void onTaskFail(BleTask task) {
                               super.onTaskFail(task);
                               appendTaskLog(task);
                               if (callback != null) {
                                   callback.onTaskFail(task);
                               }
                           }

                           @Override
                           public void onTaskRetry(BleTask task) {
                               super.onTaskRetry(task);
                               if (callback != null) {
                                   callback.onTaskRetry(task);
                               }
                           }

                           private void appendTaskLog(BleTask task) {
                               if (!(task instanceof TbitTask)) {
                                   return;
                               }

                               TbitTask bikeTask = (TbitTask) task;
                               log.append("cmd: ").append(bikeTask.getSentLog())
                                  .append(", ack: ").append(bikeTask.getReceivedLog())
                                  .append(". ");
                           }
                       })
                       .start();

        return true;
    }

    /**
     * Closes the shared connection outside any command, for example to end a run of execute-based
     * queries that kept it open.
     */
    public void disconnect() {
        EasyBle.disconnect(connection);
    }

    public LockState getState() {
        return state;
    }

    public Bundle getExtras() {
        return extras;
    }

    public BleConnection getConnection() {
        return connection;
    }

    /**
     * Queries with no payload.
     */
    public void queryStatus(TaskCallback callback) {
        queryStatus(null, callback);
    }

    public void queryStatus(LockPayload payload, TaskCallback callback) {
        // Sends a TempLockTask carrying code 0x1C, then queues an AckTask on the same code.
        execute(callback, new TempLockTask(this, payload, 0x1C), 0x1C);
    }

    public void queryVersion(TaskCallback callback) {
        queryVersion(null, callback);
    }

    public void queryVersion(LockPayload payload, TaskCallback callback) {
        // Same shape as queryStatus, but with a TempUnlockTask under 0x1D.
        execute(callback, new TempUnlockTask(this, payload, 0x1D), 0x1D);
    }

    // Connects first only when no connection is open; the connection is kept afterwards.
    private void execute(final TaskCallback callback,
                                       final TbitTask task,
                                       final int cmd) {
        // Cleared before the chain is built, as in unlock and lock.
        result = null;
        TaskChain chain = new TaskChain();
        // A closed connection gets the connect, NotifyTask, 0x0A exchange and its ack first,
        // exactly as unlock does. An open one skips them and goes straight to the command.
        if (!connection.isConnected()) {
            chain.addTask(new ConnectTask(TbitLock.this))
                    .addTask(new NotifyTask(TbitLock.this))
                    .addTask(new CommunicationTask(TbitLock.this, 0x0A))
                    .addTask(new AckTask(TbitLock.this, 0x0A));
        }

        // The trailing AckTask uses cmd, so each caller must pass the code its task belongs to.
        // For example, queryStatus passes 0x1C both to the TempLockTask and here.
        chain.addTask(task)
                .addTask(new AckTask(TbitLock.this, cmd))
                .setCallback(new TaskCallback() {
                    private final StringBuilder log = new StringBuilder();

                    @Override
                    public void onQueueEmpty() {
                        // Success leaves the connection open, which lets the next execute skip the
                        // connect steps.
                        result = log.toString();
                        BleLogger.i("TbitLock", "onSuccess");
                        if (callback != null) {
                            callback.onQueueEmpty();
                        }
                    }

                    @Override
                    public void onError(BleError error) {
                        BleLogger.i("TbitLock", "onFail");
                        if (error != null) {
                            error.detail = log.toString();
                        }

                        if (callback != null) {
                            callback.onError(error);
                        }

                        // Failure disconnects while success does not, so a command after an error
                        // goes back through the connect steps.
                        EasyBle.disconnect(connection);
                    }

                    @Override
                    public void onTaskBegin(BleTask task) {
                        super.onTaskBegin(task);
                        if (callback != null) {
                            callback.onTaskBegin(task);
                        }
                    }

                    @Override
                    public void onTaskDone(BleTask task) {
                        super.onTaskDone(task);
                        BleLogger.d("TbitLock", "onTaskSuccess: " + task.getTaskName());
                        appendTaskLog(task);
                        if (callback != null) {
                            callback.onTaskDone(task);
                        }
                    }

                    @Override
                    public void onTaskFail(BleTask task) {
                        super.onTaskFail(task);
                        appendTaskLog(task);
                        if (callback != null) {
                            callback.onTaskFail(task);
                        }
                    }

                    @Override
                    public void onTaskRetry(BleTask task) {
                        super.onTaskRetry(task);
                        // Retries are logged by name here but add nothing to the command log.
                        BleLogger.i("TbitLock", "onTaskRetry: " + task.getTaskName());
                        if (callback != null) {
                            callback.onTaskRetry(task);
                        }
                    }

                    private void appendTaskLog(BleTask task) {
                        if (!(task instanceof TbitTask)) {
                            return;
                        }

                        TbitTask bikeTask = (TbitTask) task;
                        log.append("cmd: ").append(bikeTask.getSentLog())
                                .append(", ack: ").append(bikeTask.getReceivedLog())
                                .append(". ");
                    }
                })
                .start();
    }

    public void syncTime(LockPayload payload, TaskCallback callback) {
        // The task is built without a code; 0x23 reaches only the trailing AckTask.
        execute(callback, new UnlockWithHelmetTask(this, payload), 0x23);
    }

    public void setSettings(LockPayload payload, TaskCallback callback) {
        // As in syncTime, the code 0x24 goes only to the AckTask.
        execute(callback, new LockWithHelmetTask(this, payload), 0x24);
    }

    public void resetLock(LockPayload payload, TaskCallback callback) {
        // As in syncTime, the code 0x25 goes only to the AckTask.
        execute(callback, new TempUnlockWithHelmetTask(this, payload), 0x25);
    }

    public void setAutoLock(LockPayload payload, TaskCallback callback) {
        // As in syncTime, the code 0x26 goes only to the AckTask.
        execute(callback, new TempLockWithHelmetTask(this, payload), 0x26);
    }
}
