/*
 * Connects app-level BLE command requests to the BleManager transport and to remote KopService
 * endpoints, as one process-wide instance. sendCmd checks a CmdConfig and then gives BleManager
 * two objects: a request delegate and a callback. The delegate fetches a platform token, asks the
 * server for the auth command and the per-command device commands, and uploads device acks; the
 * callback handles the final BLE result. The platform token, the serial number it was obtained for
 * and the last BLE auth token are fields shared by all commands. So a token obtained for one
 * command is reused by the next command for the same serial number, and uploadAck works only after
 * a command has stored an auth token. Server error codes decide whether a request re-authenticates
 * over BLE, refreshes the platform token, disconnects, or simply fails.
 */
package com.didi.openble.api;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.text.TextUtils;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.kop.HttpCallback;
import com.didi.bike.ammox.biz.kop.KopService;
import com.didi.bike.utils.JsonUtil;
import com.didi.openble.api.constant.BleCmdEnum;
import com.didi.openble.api.constant.Constants;
import com.didi.openble.api.data.AuthDeviceResult;
import com.didi.openble.api.data.BluetoothCommandRequest;
import com.didi.openble.api.data.BluetoothDeviceData;
import com.didi.openble.api.data.BluetoothResult;
import com.didi.openble.api.data.ReportDeviceDataResult;
import com.didi.openble.api.interfaces.CmdCallback;
import com.didi.openble.api.interfaces.OpenBleTraceListener;
import com.didi.openble.api.interfaces.PlatformTokenCallback;
import com.didi.openble.api.interfaces.PlatformTokenRequestDelegate;
import com.didi.openble.api.interfaces.PlatformTokenRequestResultDelegate;
import com.didi.openble.api.interfaces.RequestListener;
import com.didi.openble.api.model.AckConfig;
import com.didi.openble.api.model.CmdCallbackWrap;
import com.didi.openble.api.model.CmdConfig;
import com.didi.openble.api.model.CmdError;
import com.didi.openble.api.model.CmdResult;
import com.didi.openble.api.request.AuthDeviceRequest;
import com.didi.openble.api.request.ReportDeviceDataRequest;
import com.didi.openble.ble.BleManager;
import com.didi.openble.ble.constant.BleResult;
import com.didi.openble.ble.data.BleDataListener;
import com.didi.openble.ble.interfaces.BleCmdCallback;
import com.didi.openble.ble.interfaces.BleCmdListener;
import com.didi.openble.ble.interfaces.BleCmdRequestDelegate;
import com.didi.openble.ble.interfaces.BleRequestAuthCmdResultDelegate;
import com.didi.openble.ble.interfaces.BleRequestCmdResultDelegate;
import com.didi.openble.ble.interfaces.BleRequestPlatformTokenResultDelegate;
import com.didi.openble.ble.interfaces.BleUploadAckDataResultDelegate;
import com.didi.openble.ble.model.BleAck;
import com.didi.openble.ble.model.BleCmd;
import com.didi.openble.ble.model.BleCmdConfig;
import com.didi.openble.ble.model.BleInfo;
import com.didi.openble.ble.util.BleLogHelper;
import com.didi.openble.common.constant.ProductLine;
import com.didi.openble.common.log.LogCallback;
import com.didi.openble.common.util.CollectionUtils;
import com.didi.sdk.util.collection.CollectionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the configuration set through the setters plus the shared session state; all BLE transport
 * work is handed to the BleManager singleton.
 */
public class OpenBleManager implements IOpenBleManager {

    private static final String TAG = "OpenBleManager";
    /**
     * Caps the extra attempts that one sendCmd call may make after token errors. The counter is
     * shared by the auth, command and ack steps of that call, so the limit is three retries in
     * total, not three per step.
     */
    private static final int MAX_RETRY_COUNT = 3;
    /**
     * Serial number that the cached mPlatformToken was obtained for; a cached token is reused only
     * when the next command targets this same serial number.
     */
    private String mLastBluetoothSn;
    /**
     * Platform access token sent as accessToken on every server request; it is replaced by
     * setPlatformToken or by a successful requestPlatformToken and is never cleared here.
     */
    private String mPlatformToken;
    /**
     * Supplies new platform tokens on demand; while it is null every token refresh fails with a
     * parameter error.
     */
    private PlatformTokenRequestDelegate mPlatformTokenRequestDelegate;
    private OpenBleTraceListener mOpenBleTraceListener;
    /**
     * Receives request timing events, but only for OPEN_LOCK commands.
     */
    private RequestListener mRequestListener;
    /**
     * Optional override; when null, getKopService falls back to the default provider.
     */
    private KopService mKopService;
    /**
     * BLE auth token from the last successful AUTH upstream result; uploadAck refuses to run until
     * it is set.
     */
    private String mBleAuthToken;
    /**
     * Copied into each BleCmdConfig at send time, so changing it later does not affect commands
     * already sent.
     */
    private boolean mIsForceAuth;

    /**
     * Private so that the only instance is the one Holder creates.
     */
    private OpenBleManager() {
    }

    @Override
    public void init(Context context) {
        BleManager.getInstance().init(context);
    }

    @Override
    public void setPlatformToken(String bluetoothSn, String platformToken) {
        // Both values are set together so the serial-number check in onRequestPlatformToken
        // matches this token to its device.
        mLastBluetoothSn = bluetoothSn;
        mPlatformToken = platformToken;
    }

    @Override
    public void setPlatformTokenRequestDelegate(PlatformTokenRequestDelegate requestDelegate) {
        mPlatformTokenRequestDelegate = requestDelegate;
    }

    @Override
    public void setOpenBleTraceListener(OpenBleTraceListener listener) {
        mOpenBleTraceListener = listener;
    }

    @Override
    public void setRequestListener(RequestListener listener) {
        mRequestListener = listener;
    }

    @Override
    public void addLowPriorityBleDataListener(BleDataListener listener) {
        BleManager.getInstance().addLowPriorityBleDataListener(listener);
    }

    @Override
    public void removeLowPriorityBleDataListener(BleDataListener listener) {
        BleManager.getInstance().removeLowPriorityBleDataListener(listener);
    }

    @Override
    public void setBleCmdListener(BleCmdListener listener) {
        BleManager.getInstance().setBleCmdListener(listener);
    }

    @Override
    public void setLogCallback(LogCallback callback) {
        BleManager.getInstance().setLogCallback(callback);
    }

    @Override
    public void setKopService(KopService kopService) {
        mKopService = kopService;
    }

    @Override
    public void setForceAuth(boolean forceAuth) {
        mIsForceAuth = forceAuth;
    }

    @Override
    public void sendCmd(final CmdConfig config, final CmdCallback callback) {
        // Wrapping the caller's callback lets callbackCmdSuccess and callbackCmdFailure remember
        // whether success was already traced for this command.
        sendCmd(config, new CmdCallbackWrap(callback));
    }

    private void sendCmd(final CmdConfig config, final CmdCallbackWrap callback) {
        BleLogHelper.i(TAG, "send cmd: " + config.bleCmd);
        // Traced before validation, so even a rejected config produces an onSendCmd event followed
        // by onSendCmdFail.
        if (mOpenBleTraceListener != null) {
            mOpenBleTraceListener.onSendCmd(config);
        }
        if (config.bleCmd == null) {
            // Validation failures call back synchronously and never reach BleManager.
            callbackCmdFailure(config, callback, Constants.PARAM_ERROR.setMsg("命令为空"));
            return;
        }
        if (TextUtils.isEmpty(config.bluetoothSn)) {
            callbackCmdFailure(config, callback, Constants.PARAM_ERROR.setMsg("SN号为空"));
            return;
        }
        // Non-EBIKE serial numbers must be MAC addresses. checkBluetoothAddress accepts only
        // upper-case hex, so a lower-case value such as aa:bb:cc:dd:ee:ff is upper-cased first and
        // then passes. EBIKE serial numbers skip the format check.
        if (!ProductLine.EBIKE.equals(config.productLine) && !BluetoothAdapter.checkBluetoothAddress(config.bluetoothSn.toUpperCase())) {
            callbackCmdFailure(config, callback, Constants.PARAM_ERROR.setMsg("SN号格式不对"));
            return;
        }
        // One delegate per sendCmd call. BleManager calls back into it for each server round trip,
        // and its retry counter and the captured config tie all those calls to this command.
        BleCmdRequestDelegate requestDelegate = new BleCmdRequestDelegate() {
            // Shared by the three request methods below, so retries from the auth, command and ack
            // steps all count against MAX_RETRY_COUNT.
            private int mRetryCount = 0;

            @Override
            public void onRequestPlatformToken(final BleRequestPlatformTokenResultDelegate resultDelegate) {
                // Reuses the cached token only when it was obtained for this same serial number; a
                // token for another device, or an empty one, forces a refresh through the
                // delegate.
                if (TextUtils.equals(config.bluetoothSn, mLastBluetoothSn) && !TextUtils.isEmpty(mPlatformToken)) {
                    resultDelegate.onSuccess();
                    return;
                }
                requestPlatformToken(config, new PlatformTokenCallback() {
                    @Override
                    public void onSuccess(String token) {
                        resultDelegate.onSuccess();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        resultDelegate.onFailure(code, msg);
                    }
                });
            }

            @Override
            public void onRequestAuthCmd(final BleRequestAuthCmdResultDelegate resultDelegate) {
                // Reads mPlatformToken at call time, so the rerun after a token refresh sends the
                // new token.
                AuthDeviceRequest request = new AuthDeviceRequest();
                request.accessToken = mPlatformToken;
                request.bluetoothSN = config.bluetoothSn;
                final long startTime = System.currentTimeMillis();
                onRequestStart(config, "hm.opendevice.d.ble.authDevice");
                getKopService().performRequest(request, new HttpCallback<AuthDeviceResult>() {
                    @Override
                    public void onSuccess(AuthDeviceResult result) {
                        onRequestSuccess(config, "hm.opendevice.d.ble.authDevice", startTime);
                        BleInfo bleInfo = new BleInfo();
                        // Copies the service and characteristic UUIDs and the auth command from
                        // the server into BleInfo, which BleManager uses to connect and
                        // authenticate.
                        bleInfo.bluetoothServiceUUIDs = result.bluetoothServiceUUIDs;
                        bleInfo.bluetoothReadUUID = result.bluetoothReadUUID;
                        bleInfo.bluetoothWriteUUID = result.bluetoothWriteUUID;
                        bleInfo.bluetoothDescriptorUUID = result.bluetoothDescriptorUUID;
                        bleInfo.authCmd = result.authCommand;
                        resultDelegate.onSuccess(bleInfo);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        onRequestFailure(config, "hm.opendevice.d.ble.authDevice", startTime, code, msg);
                        // On a platform-token error, refreshes the token and reruns this same
                        // method. Once three retries have been spent, the error falls through to
                        // the disconnect check and a plain failure.
                        if (mRetryCount < MAX_RETRY_COUNT && isPlatformTokenInvalid(code)) {
                            mRetryCount++;
                            requestPlatformToken(config, new PlatformTokenCallback() {
                                @Override
                                public void onSuccess(String token) {
                                    onRequestAuthCmd(resultDelegate);
                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                    resultDelegate.onFailure(code, msg);
                                }
                            });
                            return;
                        }
                        // Some server error codes also drop the BLE link to this serial number
                        // before the failure is reported.
                        if (isNeedDisconnectBle(code)) {
                            BleManager.getInstance().disconnect(config.bluetoothSn);
                        }
                        resultDelegate.onFailure(code, msg);
                    }
                });
            }

            @Override
            public void onRequestCmd(final String authToken, final BleRequestCmdResultDelegate resultDelegate) {

                BluetoothCommandRequest bluetoothCommandRequest = new BluetoothCommandRequest();
                // The command type and the JSON-encoded params are nested inside
                // commandRequestData, and the type is also sent again as a top-level field.
                bluetoothCommandRequest.commandType = config.bleCmd.getType();
                bluetoothCommandRequest.paramsData = JsonUtil.jsonFromObject(config.params);

                ReportDeviceDataRequest request = new ReportDeviceDataRequest();
                request.accessToken = mPlatformToken;
                request.bluetoothSN = config.bluetoothSn;
                // authToken is the BLE auth token that BleManager passes in for this session.
                request.bleAuthToken = authToken;
                request.commandRequestData = JsonUtil.jsonFromObject(bluetoothCommandRequest);
                request.commandType = config.bleCmd.getType();
                final long startTime = System.currentTimeMillis();
                onRequestStart(config, "hm.opendevice.d.ble.reportDeviceData");
                getKopService().performRequest(request, new HttpCallback<ReportDeviceDataResult>() {
                    @Override
                    public void onSuccess(ReportDeviceDataResult result) {
                        onRequestSuccess(config, "hm.opendevice.d.ble.reportDeviceData", startTime);
                        // Success requires a non-empty device command in downstream; a reply
                        // without one is reported as a response error even though the HTTP call
                        // succeeded.
                        if (result.downstream != null && !TextUtils.isEmpty(result.downstream.deviceCommand)) { // BLE下发指令
                            BleCmd bleCmd = new BleCmd();
                            bleCmd.cmd = result.downstream.deviceCommand;
                            resultDelegate.onSuccess(bleCmd);
                        } else {
                            CmdError error = Constants.RESPONSE_ERROR.setMsg("命令为空");
                            resultDelegate.onFailure(error.code, error.msg);
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        onRequestFailure(config, "hm.opendevice.d.ble.reportDeviceData", startTime, code, msg);
                        // Order matters here. A BLE-token error is checked first and asks
                        // BleManager to redo BLE authentication through onAuthInvalid. A
                        // platform-token error instead refreshes the token and resends this
                        // request with the same authToken.
                        if (mRetryCount < MAX_RETRY_COUNT && isBleTokenInvalid(code)) {
                            mRetryCount++;
                            resultDelegate.onAuthInvalid();
                            return;
                        }
                        if (mRetryCount < MAX_RETRY_COUNT && isPlatformTokenInvalid(code)) {
                            mRetryCount++;
                            requestPlatformToken(config, new PlatformTokenCallback() {
                                @Override
                                public void onSuccess(String token) {
                                    onRequestCmd(authToken, resultDelegate);
                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                    resultDelegate.onFailure(code, msg);
                                }
                            });
                            return;
                        }
                        if (isNeedDisconnectBle(code)) {
                            BleManager.getInstance().disconnect(config.bluetoothSn);
                        }
                        resultDelegate.onFailure(code, msg);
                    }
                });
            }

            @Override
            public void onUploadAckData(final String authToken, final List<BleAck> ackList, final BleUploadAckDataResultDelegate resultDelegate) {

                // Each ack becomes one BluetoothDeviceData entry, and all entries are serialized
                // together as bluetoothDeviceDataJSON; an empty ackList sends an empty list.
                List<BluetoothDeviceData> bluetoothDeviceDataList = new ArrayList<>();
                for (BleAck bleAck : ackList) {
                    BluetoothDeviceData bluetoothDeviceData = new BluetoothDeviceData();
                    bluetoothDeviceData.deviceData = bleAck.ack;
                    bluetoothDeviceDataList.add(bluetoothDeviceData);
                }

                ReportDeviceDataRequest request = new ReportDeviceDataRequest();
                // Same token fields as onRequestCmd, but the acks take the place of
                // commandRequestData.
                request.accessToken = mPlatformToken;
                request.bluetoothSN = config.bluetoothSn;
                request.bleAuthToken = authToken;
                request.bluetoothDeviceDataJSON = JsonUtil.jsonFromObject(bluetoothDeviceDataList);
                request.commandType = config.bleCmd.getType();

                final long startTime = System.currentTimeMillis();
                onRequestStart(config, "hm.opendevice.d.ble.reportDeviceData");
                getKopService().performRequest(request, new HttpCallback<ReportDeviceDataResult>() {
                    @Override
                    public void onSuccess(ReportDeviceDataResult result) {
                        onRequestSuccess(config, "hm.opendevice.d.ble.reportDeviceData", startTime);
                        // An empty upstreamResult fails the upload step through resultDelegate
                        // without calling the caller's callback.
                        if (CollectionUtils.isEmpty(result.upstreamResult)) {
                            CmdError error = Constants.RESPONSE_ERROR.setMsg("命令结果为空");
                            resultDelegate.onFailure(error.code, error.msg);
                            return;
                        } else {
                            // Scans results in order: the first AUTH entry, or the first entry for
                            // this command's type, ends the scan, and entries of any other type
                            // are skipped.
                            for (BluetoothResult bluetoothResult : result.upstreamResult) {
                                // An AUTH entry is handled through the auth callbacks and returns
                                // early, so onSuccess below is not called for it.
                                if (bluetoothResult.commandType == BleCmdEnum.AUTH.getType()) {
                                    if (bluetoothResult.msgResult == 0) {
                                        // Auth counts as successful only with msgResult 0 and a
                                        // non-empty token; the token is stored for uploadAck
                                        // before BleManager is told.
                                        if (!TextUtils.isEmpty(result.bleAuthToken)) {
                                            BleLogHelper.d(TAG, "auth success");
                                            mBleAuthToken = result.bleAuthToken;
                                            resultDelegate.onAuthSuccess(result.bleAuthToken);
                                        } else {
                                            BleLogHelper.e(TAG, "auth token is empty");
                                            CmdError error = Constants.RESPONSE_ERROR.setMsg("鉴权token为空");
                                            resultDelegate.onAuthFailure(error.code, error.msg);
                                        }
                                    } else {
                                        BleLogHelper.e(TAG, "auth failure");
                                        CmdError error = Constants.AUTH_RESULT_FAIL.setMsg(bluetoothResult.msg);
                                        resultDelegate.onAuthFailure(error.code, error.msg);
                                    }
                                    return;
                                } else if (bluetoothResult.commandType == config.bleCmd.getType()) {
                                    // msgResult -1 only logs and delivers nothing to the caller; 0
                                    // delivers the result, and any other value delivers a command
                                    // failure carrying the server message.
                                    if (bluetoothResult.msgResult == -1) {
                                        BleLogHelper.e(TAG, config.bleCmd.getString() + " retry");
                                    } else if (bluetoothResult.msgResult == 0) {
                                        CmdResult cmdResult = new CmdResult();
                                        cmdResult.cmdType = bluetoothResult.commandType;
                                        cmdResult.data = bluetoothResult.msgData;
                                        cmdResult.rawData = bluetoothResult;
                                        callbackCmdSuccess(config, callback, cmdResult);
                                    } else {
                                        CmdError error = Constants.CMD_RESULT_FAIL.setMsg(bluetoothResult.msg);
                                        callbackCmdFailure(config, callback, error);
                                    }
                                    break;
                                }
                            }
                        }
                        // Reached after the command's own entry, or when no entry matched. Any
                        // downstream command is passed on, and a null BleCmd is passed when
                        // downstream is absent. resultDelegate.onSuccess runs even after the
                        // caller's callback has already fired.
                        BleCmd bleCmd = null;
                        if (result.downstream != null) { // BLE下发指令
                            bleCmd = new BleCmd();
                            bleCmd.cmd = result.downstream.deviceCommand;
                        }
                        resultDelegate.onSuccess(bleCmd);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        onRequestFailure(config, "hm.opendevice.d.ble.reportDeviceData", startTime, code, msg);
                        // For code 703009 the method logs and returns without calling
                        // resultDelegate or the caller's callback.
                        if (code == 703009) {
                            BleLogHelper.e(TAG, "ignore ack");
                            return;
                        }
                        // Same retry order as onRequestCmd; a platform-token refresh resends the
                        // same acks with the same authToken.
                        if (mRetryCount < MAX_RETRY_COUNT && isBleTokenInvalid(code)) {
                            mRetryCount++;
                            resultDelegate.onAuthInvalid();
                            return;
                        }
                        if (mRetryCount < MAX_RETRY_COUNT && isPlatformTokenInvalid(code)) {
                            mRetryCount++;
                            requestPlatformToken(config, new PlatformTokenCallback() {
                                @Override
                                public void onSuccess(String token) {
                                    onUploadAckData(authToken, ackList, resultDelegate);
                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                    resultDelegate.onFailure(code, msg);
                                }
                            });
                            return;
                        }
                        if (isNeedDisconnectBle(code)) {
                            BleManager.getInstance().disconnect(config.bluetoothSn);
                        }
                        resultDelegate.onFailure(code, msg);
                    }
                });
            }
        };
        // Handles the final BLE result. For GET_RSSI with an Integer reading, it reports the value
        // as the string entry rssi, so a reading of -60 becomes rssi mapped to "-60". Other
        // successful commands get no call here, because their results reach the caller from
        // onUploadAckData.
        BleCmdCallback bleCmdCallback = new BleCmdCallback() {
            @Override
            public void onSuccess(BleResult result) {
                BleLogHelper.d(TAG, "ble cmd finish");
                if (BleCmdEnum.GET_RSSI.equals(config.bleCmd) && (result.data instanceof Integer)) {
                    Map<String, String> data = new HashMap<>();
                    data.put("rssi", String.valueOf(result.data));
                    CmdResult cmdResult = new CmdResult();
                    cmdResult.cmdType = config.bleCmd.getType();
                    cmdResult.data = data;
                    callbackCmdSuccess(config, callback, cmdResult);
                }
            }

            @Override
            public void onFailure(BleResult error) {
                // BLE-level failures are converted to a CmdError that keeps the same code and
                // message.
                callbackCmdFailure(config, callback, new CmdError(error.code, error.msg));
            }
        };
        BleCmdConfig bleCmdConfig = new BleCmdConfig();
        bleCmdConfig.productLine = config.productLine;
        // cmdTag is the command's string form; stopCmd builds the same tag to identify the command
        // to stop.
        bleCmdConfig.cmdTag = config.bleCmd.getString();
        bleCmdConfig.bluetoothSn = config.bluetoothSn;
        bleCmdConfig.isNeedScan = config.needScan;
        bleCmdConfig.isForceAuth = mIsForceAuth;
        bleCmdConfig.scanTimeout = config.scanTimeout;
        // GET_RSSI goes through a separate BleManager entry point; every other command uses
        // sendCmd with the same delegate and callback.
        if (BleCmdEnum.GET_RSSI.equals(config.bleCmd)) {
            BleManager.getInstance().getRssi(bleCmdConfig, requestDelegate, bleCmdCallback);
        } else {
            BleManager.getInstance().sendCmd(bleCmdConfig, requestDelegate, bleCmdCallback);
        }
    }

    @Override
    public void stopCmd(CmdConfig config) {
        if (config.bleCmd == null) {
            BleLogHelper.e(TAG, "ble cmd is null");
            return;
        }
        // Only cmdTag is filled in, so stopping is keyed by command type alone, not by serial
        // number.
        BleCmdConfig bleCmdConfig = new BleCmdConfig();
        bleCmdConfig.cmdTag = config.bleCmd.getString();
        BleManager.getInstance().stopCmd(bleCmdConfig);
    }

    @Override
    public void uploadAck(AckConfig config, final CmdCallback callback) {
        // All four checks must pass. The two tokens come from earlier state, so uploadAck works
        // only after setPlatformToken or a token refresh, and only after some command has
        // completed BLE auth.
        if (TextUtils.isEmpty(config.ack)) {
            callbackAckFailure(callback, Constants.PARAM_ERROR.setMsg("命令为空"));
            return;
        }
        if (TextUtils.isEmpty(config.bluetoothSn)) {
            callbackAckFailure(callback, Constants.PARAM_ERROR.setMsg("SN号为空"));
            return;
        }
        if (TextUtils.isEmpty(mPlatformToken)) {
            callbackAckFailure(callback, Constants.PARAM_ERROR.setMsg("平台token为空"));
            return;
        }
        if (TextUtils.isEmpty(mBleAuthToken)) {
            callbackAckFailure(callback, Constants.PARAM_ERROR.setMsg("鉴权token为空"));
            return;
        }
        List<BluetoothDeviceData> bluetoothDeviceDataList = new ArrayList<>();
        BluetoothDeviceData bluetoothDeviceData = new BluetoothDeviceData();
        bluetoothDeviceData.deviceData = config.ack;
        bluetoothDeviceDataList.add(bluetoothDeviceData);

        ReportDeviceDataRequest request = new ReportDeviceDataRequest();
        request.accessToken = mPlatformToken;
        request.bluetoothSN = config.bluetoothSn;
        request.bleAuthToken = mBleAuthToken;
        request.bluetoothDeviceDataJSON = JsonUtil.jsonFromObject(bluetoothDeviceDataList);
        // No commandType is set, and neither retries nor timing events apply here, unlike the ack
        // upload inside sendCmd.
        getKopService().performRequest(request, new HttpCallback<ReportDeviceDataResult>() {
            @Override
            public void onSuccess(ReportDeviceDataResult result) {
                if (CollectionUtil.isEmpty(result.upstreamResult)) {
                    callbackAckFailure(callback, Constants.RESPONSE_ERROR.setMsg("命令结果为空"));
                } else {
                    // The first result with msgResult 0 wins; if none has 0, the generic
                    // CMD_RESULT_FAIL error is reported.
                    for (BluetoothResult bluetoothResult : result.upstreamResult) {
                        if (bluetoothResult.msgResult == 0) {
                            CmdResult cmdResult = new CmdResult();
                            cmdResult.cmdType = bluetoothResult.commandType;
                            cmdResult.data = bluetoothResult.msgData;
                            cmdResult.rawData = bluetoothResult;
                            callbackAckSuccess(callback, cmdResult);
                            return;
                        }
                    }
                    callbackAckFailure(callback, Constants.CMD_RESULT_FAIL);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // Unlike the sendCmd path, this disconnects every BLE link, not just the one for
                // config.bluetoothSn.
                if (isNeedDisconnectBle(code)) {
                    BleManager.getInstance().disconnectAll();
                }
                callbackAckFailure(callback, new CmdError(code, msg));
            }
        });
    }

    @Override
    public void disconnect(String bluetoothSn) {
        BleManager.getInstance().disconnect(bluetoothSn);
    }

    @Override
    public void disconnectAll() {
        BleManager.getInstance().disconnectAll();
    }

    @Override
    public void cleanUp() {
        BleManager.getInstance().cleanUp();
    }

    /**
     * Request timing is reported only for OPEN_LOCK commands and only when a listener is set; the
     * two helpers below follow the same rule.
     */
    private void onRequestStart(CmdConfig config, String url) {
        if (BleCmdEnum.OPEN_LOCK.equals(config.bleCmd) && mRequestListener != null) {
            mRequestListener.onRequestStart(url);
        }
    }

    private void onRequestSuccess(CmdConfig config, String url, long startTime) {
        if (BleCmdEnum.OPEN_LOCK.equals(config.bleCmd) && mRequestListener != null) {
            // Elapsed wall-clock time: a request started at 1000 ms and finished at 1350 ms
            // reports 350.
            long totalTime = System.currentTimeMillis() - startTime;
            mRequestListener.onRequestSuccess(url, totalTime);
        }
    }

    private void onRequestFailure(CmdConfig config, String url, long startTime, int code, String msg) {
        if (BleCmdEnum.OPEN_LOCK.equals(config.bleCmd) && mRequestListener != null) {
            long totalTime = System.currentTimeMillis() - startTime;
            mRequestListener.onRequestFailure(url, totalTime, code, msg);
        }
    }

    /**
     * The three predicates below sort server error codes into disjoint sets, so at most one retry
     * or disconnect branch matches a given code.
     */
    private boolean isBleTokenInvalid(int errorCode) {
        return (errorCode == 703001) || (errorCode == 703003);
    }

    private boolean isPlatformTokenInvalid(int errorCode) {
        return (errorCode == 701002) || (errorCode == 701003) || (errorCode == 701046) || (errorCode == 999601);
    }

    private boolean isNeedDisconnectBle(int errorCode) {
        return (errorCode == 703010) || (errorCode == 999304);
    }

    /**
     * Fails at once when no delegate is set. Otherwise it asks the delegate and, only for a
     * non-empty token, stores the token together with this serial number before reporting success,
     * so later commands for the same device reuse it.
     */
    private void requestPlatformToken(final CmdConfig config, final PlatformTokenCallback callback) {
        if (mPlatformTokenRequestDelegate == null) {
            final CmdError error = Constants.PARAM_ERROR.setMsg("平台token代理为空");
            callback.onFailure(error.code, error.msg);
            return;
        }
        mPlatformTokenRequestDelegate.onRequestPlatformToken(config, new PlatformTokenRequestResultDelegate() {
            @Override
            public void onRequestSuccess(String platformToken) {
                // An empty token counts as a failure and leaves the cached token and serial number
                // unchanged.
                if (TextUtils.isEmpty(platformToken)) {
                    final CmdError error = Constants.RESPONSE_ERROR.setMsg("平台token为空");
                    callback.onFailure(error.code, error.msg);
                } else {
                    mLastBluetoothSn = config.bluetoothSn;
                    mPlatformToken = platformToken;
                    callback.onSuccess(platformToken);
                }
            }

            @Override
            public void onRequestFail(int code, String msg) {
                callback.onFailure(code, msg);
            }
        });
    }

    /**
     * The trace listener hears onSendCmdSuccess at most once per wrapped callback, while the
     * caller's onSuccess fires on every call.
     */
    private void callbackCmdSuccess(CmdConfig config, CmdCallbackWrap callback, CmdResult result) {
        BleLogHelper.i(TAG, config.bleCmd.getString() + " success");
        if (mOpenBleTraceListener != null && !callback.isTracedSuccess()) {
            callback.setTracedSuccess(true);
            mOpenBleTraceListener.onSendCmdSuccess(config);
        }
        callback.onSuccess(result);
    }

    private void callbackCmdFailure(CmdConfig config, CmdCallbackWrap callback, CmdError error) {
        // bleCmd may be null when the command itself was missing
        String cmdTag = config.bleCmd != null ? config.bleCmd.getString() : null;
        BleLogHelper.e(TAG, cmdTag + " failure, " + error);
        // Once success has been traced, later failures still reach the caller but are not traced
        // as a failed send.
        if (mOpenBleTraceListener != null && !callback.isTracedSuccess()) {
            mOpenBleTraceListener.onSendCmdFail(config, error);
        }
        callback.onFail(error);
    }

    private void callbackAckSuccess(final CmdCallback callback, CmdResult result) {
        BleLogHelper.i(TAG, "upload ack success");
        // Ack callbacks may be null and are then skipped; command callbacks always go through
        // CmdCallbackWrap instead.
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    private void callbackAckFailure(final CmdCallback callback, CmdError error) {
        BleLogHelper.e(TAG, "upload ack failure, " + error);
        if (callback != null) {
            callback.onFail(error);
        }
    }

    private KopService getKopService() {
        // A KopService set through setKopService overrides the default provider, and setting it
        // back to null restores the default.
        return mKopService == null ? AmmoxBizService.getKopService() : mKopService;
    }

    /**
     * Holder delays creating the instance until the first call, and class initialization makes
     * that creation happen only once, even with concurrent callers.
     */
    public static IOpenBleManager getInstance() {
        return Holder.INSTANCE;
    }

    private static final class Holder {
        private static final OpenBleManager INSTANCE = new OpenBleManager();
    }
}
