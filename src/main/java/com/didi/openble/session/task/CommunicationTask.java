/*
 * Runs the command exchange with a connected device, relaying between the device and the client's
 * server. performTask validates the device and subscribes to BleDataManager. sendRequest, which
 * uses the device set there, then either writes the hardware version command to authenticate or,
 * with a cached token, asks the server for a command. Each reply from the device is uploaded with
 * the current token, and the server's answer picks the next step: store a new token and fetch a
 * command, write the next command, restart auth, or finish. The device, command and token fields
 * are shared by all of these callbacks.
 */
package com.didi.openble.session.task;

import android.text.TextUtils;

import com.didi.openble.common.util.HexUtils;
import com.didi.openble.core.BleManager;
import com.didi.openble.callback.AddressCallback;
import com.didi.openble.callback.ClientCallback;
import com.didi.openble.callback.CmdCallback;
import com.didi.openble.callback.UploadAckCallback;
import com.didi.openble.core2.BleDataManager;
import com.didi.openble.core2.DataCallback;
import com.didi.openble.model.ConnectConfig;
import com.didi.openble.model.DeviceTarget;
import com.didi.openble.model.GattService;
import com.didi.openble.result.BleResult;
import com.didi.openble.session.BleDevice;
import com.didi.openble.task.AbsBleTask;
import com.didi.openble.util.BleLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * @Description: 通信任务，依次写入命令并上传应答
 */
public class CommunicationTask extends AbsBleTask {

    private final ConnectConfig params;
    private final ClientCallback api;
    private BleDevice device;
    private DataCallback dataCallback;
    private String command;
    /**
     * Holds the result of the most recent write. Each writeCommand overwrites it, and
     * getTimeoutError reads it.
     */
    private boolean writeFailed;

    public CommunicationTask(ConnectConfig params, ClientCallback api) {
        this.params = params;
        this.api = api;
    }

    @Override
    protected void performTask() {
        device = BleManager.getInstance().getDevice(params.address);
        if (device == null) {
            BleLogger.error("BleCommunicationTask", "ble device is null");
            finishWithError(BleResult.paramError.withMsg("蓝牙设备为空"));
            return;
        }
        if (device.getInfo() == null) {
            BleLogger.error("BleCommunicationTask", "ble info is null");
            finishWithError(BleResult.paramError.withMsg("蓝牙信息为空"));
            return;
        }
        if (!device.getInfo().isComplete()) {
            BleLogger.error("BleCommunicationTask", "ble info is wrong");
            finishWithError(BleResult.paramError.withMsg("蓝牙信息错误"));
            return;
        }
        if (!device.isConnected()) {
            BleLogger.error("BleCommunicationTask", "ble device is not connected");
            finishWithError(BleResult.notConnected);
            return;
        }

        // Returning true claims every packet, so BleDataManager fallbacks never see data while
        // this task is registered.
        dataCallback = new DataCallback() {
            @Override
            public boolean onData(String data) {
                onReceive(data);
                return true;
            }
        };
        BleDataManager.getInstance().addHandler(dataCallback);
    }

    @Override
    protected void onCancel() {
        super.onCancel();
        // removeHandler ignores null, which covers a cancel after performTask returned before
        // creating the callback.
        BleDataManager.getInstance().removeHandler(dataCallback);
    }

    @Override
    protected void sendRequest() {
        // forceRefresh always re-authenticates, even when a token is cached.
        if (params.forceRefresh) {
            BleLogger.debug("BleCommunicationTask", "force auth");
            writeAuth();
        } else {
            if (TextUtils.isEmpty(device.getToken())) {
                // 没有缓存的token时重新鉴权
                writeAuth();
            } else {
                BleLogger.info("BleCommunicationTask", "get auth token cache");
                requestCmd();
            }
        }
    }

    @Override
    protected void onCmdRetry() {
        super.onCmdRetry();
        // Resends the current command unchanged, flagged as a rewrite.
        writeCommand(true);
    }

    @Override
    protected BleResult getTimeoutError() {
        // A failed write arms the command timeout, and this maps that timeout to writeFailed
        // instead of the base error.
        if (writeFailed) {
            return BleResult.writeFailed;
        }
        return super.getTimeoutError();
    }

    @Override
    public String getName() {
        return "communication";
    }

    private void onAuthTokenInvalid() {
        BleLogger.error("BleCommunicationTask", "auth invalid");
        writeAuth();
    }

    private void writeAuth() {
        // Clearing the token first means the device's reply to this command is uploaded with a
        // null token.
        device.setToken(null);
        command = device.getInfo().hardwareVersion;
        writeCommand(false);
    }

    private void writeCommand(boolean isRewrite) {
        BleLogger.info("BleCommunicationTask", "=> write: " + command + ", isRewrite: " + isRewrite);

        AddressCallback commandSender = BleManager.getInstance().getCommandSender();
        if (commandSender != null) {
            commandSender.onWriteCmd(command);
        }

        onCmdResponse();
        // Writes the hex command, with response, to the characteristic named by serial under the
        // first service UUID. UUID.fromString throws IllegalArgumentException if either string is
        // malformed.
        writeFailed = !device.getRequest().write(
                UUID.fromString(this.device.getInfo().serviceUuids.get(0)),
                UUID.fromString(this.device.getInfo().serial),
                HexUtils.hexToBytes(command),
                true
        );
        if (writeFailed) {
            // A failed write does not end the task at once; it arms the command timeout 100 ms
            // out.
            armCmdTimeoutAfter(100L);
        } else {
            onWriteDone(isRewrite);
        }
    }


    private void onWriteDone(boolean isRewrite) {
        onCmdSent(isRewrite);
    }

    private void onReceive(String data) {
        BleLogger.info("BleCommunicationTask", "<= receive: " + data);

        AddressCallback commandSender = BleManager.getInstance().getCommandSender();
        if (commandSender != null) {
            commandSender.onReceiveAck(data);
        }

        onCmdResponse();
        // The received hex string itself is passed on as the ack payload.
        uploadAck(data);
    }

    private void uploadAck(String uuid) {
        GattService service = new GattService();
        // The ack hex goes in the uuid field of a single GattService, which is the only entry in
        // the uploaded list.
        service.uuid = uuid;
        List<GattService> services = new ArrayList<>();
        services.add(service);
        api.onUploadAckData(device.getToken(), services, new UploadAckCallback() {
            @Override
            public void onAuthSuccess(String authToken) {
                // An empty token ends the task with serverError. Otherwise the token is cached on
                // the device so later runs can skip authentication, and then a command is
                // requested.
                if (TextUtils.isEmpty(authToken)) {
                    finishWithError(BleResult.serverError.withMsg("鉴权token为空"));
                    return;
                }
                device.setToken(authToken);
                requestCmd();
            }

            @Override
            public void onServiceError(int code, String msg) {
                finishWithError(new BleResult(code, msg));
            }

            @Override
            public void onAuthInvalid() {
                // Routes back to writeAuth, which clears the token and restarts from the hardware
                // version command.
                onAuthTokenInvalid();
            }

            @Override
            public void onSuccess(DeviceTarget target) {
                BleLogger.debug("BleCommunicationTask", "upload ack data success");
                // After an ack, having no valid next target means the exchange is complete, and
                // the task finishes successfully.
                if (target == null || !target.isValid()) {
                    finishAndContinue();
                    return;
                }
                setChain(target);
            }

            @Override
            public void onError(int code, String msg) {
                BleLogger.error("BleCommunicationTask", "upload ack data failure, code: " + code + ", msg: " + msg);
                finishWithError(new BleResult(code, msg));
            }
        });
    }

    private void requestCmd() {
        api.onRequestCmd(device.getToken(), new CmdCallback() {
            @Override
            public void onAuthInvalid() {
                // Restarts from the hardware version command.
                onAuthTokenInvalid();
            }

            @Override
            public void onSuccess(DeviceTarget target) {
                BleLogger.debug("BleCommunicationTask", "request cmd success");
                // Unlike the ack path, a missing or invalid target here ends in an error, through
                // setChain.
                setChain(target);
            }

            @Override
            public void onError(int code, String msg) {
                BleLogger.error("BleCommunicationTask", "request cmd failure, code: " + code + ", msg: " + msg);
                finishWithError(new BleResult(code, msg));
            }
        });
    }

    private void setChain(DeviceTarget target) {
        if (target == null || !target.isValid()) {
            BleLogger.error("BleCommunicationTask", "ble cmd is wrong");
            finishWithError(BleResult.serverError.withMsg("命令为空"));
        } else {
            // The target's address becomes the next command string written to the device.
            command = target.address;
            writeCommand(false);
        }
    }

}
