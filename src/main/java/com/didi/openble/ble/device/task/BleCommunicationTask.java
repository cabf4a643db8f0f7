/*
 * Runs one authenticated command exchange with a connected device, alternating between the device
 * and a server reached through BleCmdRequestDelegate. It authenticates first when forced or when
 * no token is cached; otherwise it asks the server for a command. Each command is written to the
 * device and each reply from the device is uploaded. The server's answer decides whether to write
 * another command, store a fresh token, re-authenticate or finish. onProcess and the callbacks
 * rely on mDevice and the listener set up in onCreate, and onDestroy removes that listener.
 */
package com.didi.openble.ble.device.task;

import android.text.TextUtils;

import com.didi.openble.ble.BleManager;
import com.didi.openble.ble.constant.BleResult;
import com.didi.openble.ble.data.BleDataListener;
import com.didi.openble.ble.data.BleDataManager;
import com.didi.openble.ble.device.OpenBleDevice;
import com.didi.openble.ble.interfaces.BleCmdListener;
import com.didi.openble.ble.interfaces.BleCmdRequestDelegate;
import com.didi.openble.ble.interfaces.BleRequestCmdResultDelegate;
import com.didi.openble.ble.interfaces.BleUploadAckDataResultDelegate;
import com.didi.openble.ble.model.BleAck;
import com.didi.openble.ble.model.BleCmd;
import com.didi.openble.ble.model.BleCmdConfig;
import com.didi.openble.ble.task.AbsBleTask;
import com.didi.openble.ble.util.BleLogHelper;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.utils.ConvertUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BleCommunicationTask extends AbsBleTask {
    private static final String TAG = "BleCommunicationTask";

    private final BleCmdConfig mConfig;
    private final BleCmdRequestDelegate mRequestDelegate;

    /**
     * Looked up in onCreate; all later steps assume it is non-null, connected and has valid
     * BleInfo.
     */
    private OpenBleDevice mDevice;
    /**
     * Set by the most recent write attempt and read by getErrorCode.
     */
    private boolean mIsWriteFailure;
    private BleDataListener mBleDataListener;

    /**
     * Hex string last written, either the auth command from BleInfo or a command from the server.
     * Both write and rewrites send this value.
     */
    private String mCommand;

    public BleCommunicationTask(BleCmdConfig config, BleCmdRequestDelegate delegate) {
        mConfig = config;
        mRequestDelegate = delegate;
    }

    @Override
    protected void onCreate() {
        mDevice = BleManager.getInstance().getBleDevice(mConfig.bluetoothSn);
        if (mDevice == null) {
            BleLogHelper.e(TAG, "ble device is null");
            interrupt(BleResult.PARAM_ERROR.setMsg("蓝牙设备为空"));
            return;
        }
        if (mDevice.getBleInfo() == null) {
            BleLogHelper.e(TAG, "ble info is null");
            interrupt(BleResult.PARAM_ERROR.setMsg("蓝牙信息为空"));
            return;
        }
        if (!mDevice.getBleInfo().check()) {
            BleLogHelper.e(TAG, "ble info is wrong");
            interrupt(BleResult.PARAM_ERROR.setMsg("蓝牙信息错误"));
            return;
        }
        if (!mDevice.isConnected()) {
            BleLogHelper.e(TAG, "ble device is not connected");
            interrupt(BleResult.BLE_NOT_CONNECTED);
            return;
        }

        // Returns true for every packet. While this task is registered, all low-priority data
        // listeners are skipped and every notification is treated as this task's reply.
        mBleDataListener = new BleDataListener() {
            @Override
            public boolean onHandleReceivedData(String data) {
                onReadSuccess(data);
                return true;
            }
        };
        BleDataManager.getInstance().addHighPriorityBleDataListener(mBleDataListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // If onCreate stopped before creating the listener, this passes null, which BleDataManager
        // ignores.
        BleDataManager.getInstance().removeHighPriorityBleDataListener(mBleDataListener);
    }

    @Override
    protected void onProcess() {
        // Forced auth ignores any cached token.
        if (mConfig.isForceAuth) {
            BleLogHelper.d(TAG, "force auth");
            writeAuth();
            return;
        }

        if (TextUtils.isEmpty(mDevice.getAuthToken())) {
            writeAuth();
        } else {
            BleLogHelper.i(TAG, "get auth token cache");
            requestCmd();
        }
    }

    @Override
    protected void onRewrite() {
        // A rewrite resends the current mCommand with isRewrite true, which is passed on to
        // startCmdTimeout.
        super.onRewrite();
        write(true);
    }

    private void onAuthTokenInvalid() {
        // auth token 失效了
        BleLogHelper.e(TAG, "auth invalid");
        writeAuth();
    }

    private void writeAuth() {
        // Clearing the token before sending the auth command means the reply uploaded during
        // authentication carries a null token.
        mDevice.setAuthToken(null);
        mCommand = mDevice.getBleInfo().authCmd;

        write(false);
    }

    private void write(boolean isRewrite) {
        BleLogHelper.i(TAG, "=> write: " + mCommand + ", isRewrite: " + isRewrite);
        BleCmdListener l = BleManager.getInstance().getBleCmdListener();
        if (l != null) {
            l.onWriteCmd(mCommand);
        }

        // Any previous command timeout is stopped before writing, and a new one starts only after
        // the characteristic write is accepted.
        stopCmdTimeout();

        // Writes to the first service UUID in BleInfo and its write characteristic, with the hex
        // command converted to bytes and confirmation requested.
        mIsWriteFailure = !mDevice.getConnectRequest().writeCharacteristic(
                UUID.fromString(mDevice.getBleInfo().bluetoothServiceUUIDs.get(0)),
                UUID.fromString(mDevice.getBleInfo().bluetoothWriteUUID),
                ConvertUtils.hexString2Bytes(mCommand),
                true);
        if (mIsWriteFailure) {
            // A rejected write hands 100 to retryWrite and leaves mIsWriteFailure true, so a
            // resulting failure reports BLE_WRITE_FAILED.
            retryWrite(100);
        } else {
            onWriteSuccess(isRewrite);
        }
    }

    private void onWriteSuccess(boolean isRewrite) {
        startCmdTimeout(isRewrite);
    }

    /**
     * 若是正常情况，此处的命令进行上报处理
     */
    private void onReadSuccess(String command) {
        BleLogHelper.i(TAG, "<= receive: " + command);
        BleCmdListener l = BleManager.getInstance().getBleCmdListener();
        if (l != null) {
            l.onReceiveAck(command);
        }
        // The reply ends the wait, so the command timeout stops before the upload starts.
        stopCmdTimeout();

        uploadAckData(command);
    }

    private void uploadAckData(String ack) {
        BleAck bleAck = new BleAck();
        bleAck.ack = ack;
        List<BleAck> ackList = new ArrayList<>();
        ackList.add(bleAck);
        // The upload result chooses the next step. A valid follow-up command is written and none
        // finishes the task. An auth token triggers requestCmd, an invalid token restarts
        // authentication, and failures interrupt with the server's code and message.
        mRequestDelegate.onUploadAckData(mDevice.getAuthToken(), ackList, new BleUploadAckDataResultDelegate() {
            @Override
            public void onSuccess(BleCmd cmd) {
                BleLogHelper.d(TAG, "upload ack data success");
                // 没有后续有效命令时，任务完成
                if (cmd == null || !cmd.check()) {
                    success();
                } else {
                    onRequestCmdSuccess(cmd);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                BleLogHelper.e(TAG, "upload ack data failure, code: " + code + ", msg: " + msg);
                interrupt(new BleResult(code, msg));
            }

            @Override
            public void onAuthSuccess(String token) {
                // An empty token cannot authorise later requests, so it ends the task with
                // RESPONSE_ERROR.
                if (TextUtils.isEmpty(token)) {
                    interrupt(BleResult.RESPONSE_ERROR.setMsg("鉴权token为空"));
                } else {
                    mDevice.setAuthToken(token);
                    requestCmd();
                }
            }

            @Override
            public void onAuthFailure(int code, String msg) {
                interrupt(new BleResult(code, msg));
            }

            @Override
            public void onAuthInvalid() {
                onAuthTokenInvalid();
            }
        });
    }

    private void requestCmd() {
        mRequestDelegate.onRequestCmd(mDevice.getAuthToken(), new BleRequestCmdResultDelegate() {
            @Override
            public void onSuccess(BleCmd cmd) {
                BleLogHelper.d(TAG, "request cmd success");
                onRequestCmdSuccess(cmd);
            }

            @Override
            public void onFailure(int code, String msg) {
                BleLogHelper.e(TAG, "request cmd failure, code: " + code + ", msg: " + msg);
                interrupt(new BleResult(code, msg));
            }

            @Override
            public void onAuthInvalid() {
                onAuthTokenInvalid();
            }
        });
    }

    private void onRequestCmdSuccess(BleCmd cmd) {
        // A missing command and one failing check both interrupt the task here. This differs from
        // uploadAckData, where having no valid command means success.
        if (cmd == null || !cmd.check()) {
            BleLogHelper.e(TAG, "ble cmd is wrong");
            interrupt(BleResult.RESPONSE_ERROR.setMsg("命令为空"));
        } else {
            // 去写入命令
            mCommand = cmd.cmd;
            write(false);
        }
    }

    @Override
    protected BleResult getErrorCode() {
        // A failed last write takes precedence over whatever error the base task would report.
        if (mIsWriteFailure) {
            return BleResult.BLE_WRITE_FAILED;
        }
        return super.getErrorCode();
    }

    public String getName() {
        return "communication";
    }
}
