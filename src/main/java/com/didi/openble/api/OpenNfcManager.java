/*
 * Bridges app-level command requests to the NFC layer and the remote service. sendCmd checks a
 * CmdConfig, then hands NfcManager a request delegate that fetches an auth command, fetches a
 * device command and uploads tag acks through a KopService, plus a callback for NFC-level failure.
 * The caller's success arrives from the ack upload reply rather than from the NFC success
 * callback. The platform token and BLE auth token held by this singleton are shared by every
 * command it sends, and the other calls forward straight to NfcManager.
 */
package com.didi.openble.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.didi.openble.api.fake.FakeKopService;
import com.didi.openble.api.interfaces.CmdCallback;
import com.didi.openble.api.interfaces.PlatformTokenRequestDelegate;
import com.didi.openble.api.model.CmdCallbackWrap;
import com.didi.openble.api.model.CmdConfig;
import com.didi.openble.api.model.CmdError;
import com.didi.openble.api.model.CmdResult;
import com.didi.openble.api.request.AuthDeviceRequest;
import com.didi.openble.api.request.ReportDeviceDataRequest;
import com.didi.openble.common.constant.ProductLine;
import com.didi.openble.common.log.LogCallback;
import com.didi.openble.common.util.CollectionUtils;
import com.didi.openble.nfc.NfcManager;
import com.didi.openble.nfc.constant.NfcResult;
import com.didi.openble.nfc.interfaces.NfcCmdCallback;
import com.didi.openble.nfc.interfaces.NfcCmdRequestDelegate;
import com.didi.openble.nfc.interfaces.NfcRequestAuthCmdResultDelegate;
import com.didi.openble.nfc.interfaces.NfcRequestCmdResultDelegate;
import com.didi.openble.nfc.interfaces.NfcUploadAckDataResultDelegate;
import com.didi.openble.nfc.model.NfcAck;
import com.didi.openble.nfc.model.NfcCmd;
import com.didi.openble.nfc.model.NfcCmdConfig;
import com.didi.openble.nfc.model.NfcFindListener;
import com.didi.openble.nfc.model.NfcInfo;
import com.didi.openble.nfc.model.NfcTagListener;
import com.didi.openble.nfc.util.NfcLogHelper;

import java.util.ArrayList;
import java.util.List;

public class OpenNfcManager implements IOpenNfcManager {

    private static final String TAG = "OpenNfcManager";
    /**
     * Upper bound on how often one command asks the NFC layer to re-authenticate after a
     * token-invalid ack upload error; each sendCmd builds its own counter, so each command gets
     * its own three tries.
     */
    private static final int MAX_RETRY_COUNT = 3;

    private String mLastBluetoothSn;
    private String mPlatformToken;
    private PlatformTokenRequestDelegate mPlatformTokenRequestDelegate;
    private KopService mKopService;
    /**
     * Used instead of the configured or default service for the EBIKE product line; see
     * getKopService.
     */
    private final KopService mFakeKopService = new FakeKopService();
    /**
     * Set only when an ack upload reports a successful AUTH result, and sent with later command
     * and ack requests, including those of later sendCmd calls, because the singleton keeps it;
     * null until the first auth succeeds.
     */
    private String mBleAuthToken;

    @Override
    public void init(Context context) {
        NfcManager.getInstance().init(context);
    }

    @Override
    public void enableForegroundDispatch(Context context, IntentFilter[] filters, String[][] techLists) {
        NfcManager.getInstance().enableForegroundDispatch(context, filters, techLists);
    }

    @Override
    public void enableForegroundDispatch(Activity activity, IntentFilter[] filters, String[][] techLists) {
        NfcManager.getInstance().enableForegroundDispatch(activity, filters, techLists);
    }

    @Override
    public void disableForegroundDispatch(Activity activity) {
        NfcManager.getInstance().disableForegroundDispatch(activity);
    }

    @Override
    public void setNewIntent(Intent intent) {
        NfcManager.getInstance().setNewIntent(intent);
    }

    @Deprecated
    @Override
    public void setIntent(Intent intent) {
        NfcManager.getInstance().setIntent(intent);
    }

    @Override
    public void setPlatformToken(String bluetoothSN, String platformToken) {
        // The command path reads only mPlatformToken, which goes into every auth, command and ack
        // request as accessToken, so it should be set before sendCmd.
        this.mLastBluetoothSn = bluetoothSN;
        this.mPlatformToken = platformToken;
    }

    @Override
    public void setPlatformTokenRequestDelegate(PlatformTokenRequestDelegate requestDelegate) {
        this.mPlatformTokenRequestDelegate = requestDelegate;
    }

    @Override
    public void setLogCallback(LogCallback logCallback) {
        NfcManager.getInstance().setLogCallback(logCallback);
    }

    @Override
    public void setKopService(KopService kopService) {
        this.mKopService = kopService;
    }

    @Override
    public boolean addNfcFindListener(NfcFindListener nfcFindListener) {
        return NfcManager.getInstance().addNfcFindListener(nfcFindListener);
    }

    @Override
    public boolean removeNfcFindListener(NfcFindListener nfcFindListener) {
        return NfcManager.getInstance().removeNfcFindListener(nfcFindListener);
    }

    @Deprecated
    @Override
    public boolean addNfcTagListener(NfcTagListener nfcTagListener) {
        return NfcManager.getInstance().addNfcTagListener(nfcTagListener);
    }

    @Deprecated
    @Override
    public boolean removeNfcTagListener(NfcTagListener nfcTagListener) {
        return NfcManager.getInstance().removeNfcTagListener(nfcTagListener);
    }

    @Override
    public void sendCmd(final CmdConfig cmdConfig, CmdCallback cmdCallback) {
        // Wraps the caller's callback once so every result path below reports through the same
        // CmdCallbackWrap.
        CmdCallbackWrap wrapCmdCallback = new CmdCallbackWrap(cmdCallback);
        sendCmd(cmdConfig, wrapCmdCallback);
    }

    private void sendCmd(final CmdConfig cmdConfig, final CmdCallbackWrap cmdCallback) {
        NfcLogHelper.i(TAG, "send cmd: " + cmdConfig.bleCmd);
        // Both checks run before anything reaches NfcManager, so a missing command or SN fails at
        // once with PARAM_ERROR and no NFC command is started.
        if (cmdConfig.bleCmd == null) {
            callbackCmdFailure(cmdConfig, cmdCallback, Constants.PARAM_ERROR.setMsg("命令为空"));
            return;
        }
        if (TextUtils.isEmpty(cmdConfig.bluetoothSn)) {
            callbackCmdFailure(cmdConfig, cmdCallback, Constants.PARAM_ERROR.setMsg("SN号为空"));
            return;
        }
        final NfcCmdRequestDelegate requestDelegate = new NfcCmdRequestDelegate() {

            // Counts token-invalid retries for this command only; a new delegate, and so a count
            // starting at zero, is built on each sendCmd.
            private int mRetryCount = 0;

            @Override
            public void onRequestAuthCmd(final NfcRequestAuthCmdResultDelegate delegate) {
                AuthDeviceRequest authRequest = new AuthDeviceRequest();
                authRequest.accessToken = mPlatformToken;
                authRequest.bluetoothSN = cmdConfig.bluetoothSn;
                if (ProductLine.EBIKE.equals(cmdConfig.productLine)) {
                    authRequest.extraParams = cmdConfig.params;
                }
                getKopService(cmdConfig.productLine).performRequest(authRequest, new HttpCallback<AuthDeviceResult>() {
                    @Override
                    public void onSuccess(AuthDeviceResult response) {
                        NfcInfo nfcInfo = new NfcInfo();
                        nfcInfo.authCmd = response.authCommand;
                        delegate.onSuccess(nfcInfo);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        delegate.onFailure(code, msg);
                    }
                });
            }

            @Override
            public void onRequestCmd(final NfcRequestCmdResultDelegate delegate) {
                // The params are serialized to JSON inside a BluetoothCommandRequest, which is
                // then serialized again into commandRequestData, so the request carries JSON
                // nested within JSON.
                BluetoothCommandRequest commandRequest = new BluetoothCommandRequest();
                commandRequest.commandType = cmdConfig.bleCmd.getType();
                commandRequest.paramsData = JsonUtil.jsonFromObject(cmdConfig.params);
                ReportDeviceDataRequest request = new ReportDeviceDataRequest();
                request.accessToken = mPlatformToken;
                request.bluetoothSN = cmdConfig.bluetoothSn;
                request.bleAuthToken = mBleAuthToken;
                request.commandRequestData = JsonUtil.jsonFromObject(commandRequest);
                getKopService(cmdConfig.productLine).performRequest(request, new HttpCallback<ReportDeviceDataResult>() {
                    @Override
                    public void onSuccess(ReportDeviceDataResult response) {
                        // A reply without a downstream device command counts as a failure, since
                        // the NFC layer would have nothing to write to the tag.
                        if (response.downstream == null || TextUtils.isEmpty(response.downstream.deviceCommand)) {
                            CmdError error = Constants.RESPONSE_ERROR.setMsg("命令为空");
                            delegate.onFailure(error.code, error.msg);
                            return;
                        }
                        NfcCmd nfcCmd = new NfcCmd();
                        nfcCmd.cmd = response.downstream.deviceCommand;
                        delegate.onSuccess(nfcCmd);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        delegate.onFailure(code, msg);
                    }
                });
            }

            @Override
            public void onUploadAckData(List<NfcAck> ackList, final NfcUploadAckDataResultDelegate delegate) {
                List<BluetoothDeviceData> bluetoothDeviceDataList = new ArrayList<>();
                for (NfcAck nfcAck : ackList) {
                    BluetoothDeviceData bluetoothDeviceData = new BluetoothDeviceData();
                    bluetoothDeviceData.deviceData = nfcAck.ack;
                    bluetoothDeviceDataList.add(bluetoothDeviceData);
                }
                ReportDeviceDataRequest request = new ReportDeviceDataRequest();
                request.accessToken = mPlatformToken;
                request.bluetoothSN = cmdConfig.bluetoothSn;
                request.bleAuthToken = mBleAuthToken;
                request.bluetoothDeviceDataJSON = JsonUtil.jsonFromObject(bluetoothDeviceDataList);
                request.commandType = cmdConfig.bleCmd.getType();
                getKopService(cmdConfig.productLine).performRequest(request, new HttpCallback<ReportDeviceDataResult>() {
                    @Override
                    public void onSuccess(ReportDeviceDataResult response) {
                        // An empty upstreamResult is reported as RESPONSE_ERROR, and no next
                        // command is passed on.
                        if (CollectionUtils.isEmpty(response.upstreamResult)) {
                            CmdError error = Constants.RESPONSE_ERROR.setMsg("命令结果为空");
                            delegate.onFailure(error.code, error.msg);
                            return;
                        }
                        // Only the first relevant result decides. An AUTH result returns at once,
                        // a result for this command ends the loop, and any other type is skipped.
                        // Example: [AUTH, msgResult 0] stores the new bleAuthToken and calls
                        // onAuthSuccess without reaching onSuccess below. [this cmd, msgResult 0]
                        // reports success to the caller, then passes on the downstream command if
                        // there is one.
                        for (BluetoothResult result : response.upstreamResult) {
                            if (result.commandType == BleCmdEnum.AUTH.getType()) {
                                if (result.msgResult == 0) {
                                    NfcLogHelper.d(TAG, "auth success");
                                    mBleAuthToken = response.bleAuthToken;
                                    delegate.onAuthSuccess();
                                } else {
                                    NfcLogHelper.e(TAG, "auth failure");
                                    CmdError error = Constants.AUTH_RESULT_FAIL.setMsg(result.msg);
                                    delegate.onAuthFailure(error.code, error.msg);
                                }
                                return;
                            } else if (result.commandType == cmdConfig.bleCmd.getType()) {
                                // A msgResult of -1 reports nothing to the caller; the loop still
                                // breaks, and the downstream command below is handed to the NFC
                                // layer.
                                if (result.msgResult == -1) {
                                    NfcLogHelper.e(TAG, cmdConfig.bleCmd.getString() + " retry");
                                } else {
                                    if (result.msgResult == 0) {
                                        CmdResult cmdResult = new CmdResult();
                                        cmdResult.cmdType = result.commandType;
                                        cmdResult.data = result.msgData;
                                        callbackCmdSuccess(cmdConfig, cmdCallback, cmdResult);
                                    } else {
                                        CmdError error = Constants.CMD_RESULT_FAIL.setMsg(result.msg);
                                        callbackCmdFailure(cmdConfig, cmdCallback, error);
                                    }
                                }
                                break;
                            }
                        }
                        // Hands the NFC layer the next device command, or null when the reply has
                        // no downstream, so it can go on or finish. This also runs when no result
                        // in the list matched.
                        NfcCmd nfcCmd = null;
                        if (response.downstream != null) {
                            nfcCmd = new NfcCmd();
                            nfcCmd.cmd = response.downstream.deviceCommand;
                        }
                        delegate.onSuccess(nfcCmd);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // This code stops ack handling: it is logged, and the delegate gets no
                        // callback.
                        if (code == 703009) {
                            // 不再提交ack
                            NfcLogHelper.e(TAG, "ignore ack");
                        } else if (mRetryCount < MAX_RETRY_COUNT && isBleTokenInvalid(code)) {
                            // Example: with the count at 0, 1 or 2, a token-invalid code asks for
                            // re-auth and the count rises; at 3, the same code falls through to
                            // onFailure.
                            mRetryCount++;
                            delegate.onAuthInvalid();
                        } else {
                            delegate.onFailure(code, msg);
                        }
                    }
                });
            }
        };
        // NFC-level success only logs, because the caller's success comes from the ack upload
        // reply; NFC-level failure becomes a CmdError for the caller.
        NfcCmdCallback nfcCmdCallback = new NfcCmdCallback() {
            @Override
            public void onSuccess(NfcResult result) {
                NfcLogHelper.i(TAG, "nfc cmd finish");
            }

            @Override
            public void onFailure(NfcResult result) {
                callbackCmdFailure(cmdConfig, cmdCallback, new CmdError(result.code, result.msg));
            }
        };
        NfcCmdConfig nfcCmdConfig = new NfcCmdConfig();
        nfcCmdConfig.productLine = cmdConfig.productLine;
        // cmdTag is the command's string form, the same value stopCmd builds, so both calls pass
        // NfcManager the same tag.
        nfcCmdConfig.cmdTag = cmdConfig.bleCmd.getString();
        nfcCmdConfig.bluetoothSn = cmdConfig.bluetoothSn;
        nfcCmdConfig.scanTimeout = cmdConfig.scanTimeout;
        NfcManager.getInstance().sendCmd(nfcCmdConfig, requestDelegate, nfcCmdCallback);
    }

    @Override
    public void stopCmd(CmdConfig cmdConfig) {
        // Only cmdTag is filled in for stopping; a null bleCmd just logs, since stopCmd has no
        // callback to report through.
        if (cmdConfig.bleCmd == null) {
            NfcLogHelper.e(TAG, "nfc cmd is null");
            return;
        }
        NfcCmdConfig nfcCmdConfig = new NfcCmdConfig();
        nfcCmdConfig.cmdTag = cmdConfig.bleCmd.getString();
        NfcManager.getInstance().stopCmd(nfcCmdConfig);
    }

    @Override
    public void cleanUp() {
        NfcManager.getInstance().cleanUp();
    }

    /**
     * Only these two codes lead to the re-auth path in onUploadAckData; any other failure code
     * goes to onFailure, except the one that is ignored.
     */
    private boolean isBleTokenInvalid(int code) {
        return code == 703001 || code == 703003;
    }

    private void callbackCmdSuccess(CmdConfig cmdConfig, CmdCallbackWrap cmdCallback, CmdResult cmdResult) {
        NfcLogHelper.i(TAG, cmdConfig.bleCmd.getString() + " success");
        cmdCallback.onSuccess(cmdResult);
    }

    private void callbackCmdFailure(CmdConfig cmdConfig, CmdCallbackWrap cmdCallback, CmdError error) {
        // bleCmd may be null when reporting a missing command
        String cmdName = cmdConfig.bleCmd == null ? null : cmdConfig.bleCmd.getString();
        NfcLogHelper.e(TAG, cmdName + " failure, " + error);
        cmdCallback.onFail(error);
    }

    /**
     * EBIKE always uses mFakeKopService; other lines use the service from setKopService, or
     * AmmoxBizService's default when none was set. For example, a null productLine with no service
     * set falls through to AmmoxBizService.getKopService(), because EBIKE.equals(null) is false.
     */
    private KopService getKopService(ProductLine productLine) {
        if (ProductLine.EBIKE.equals(productLine)) {
            return mFakeKopService;
        }
        if (mKopService != null) {
            return mKopService;
        }
        return AmmoxBizService.getKopService();
    }

    private OpenNfcManager() {
    }

    /**
     * Holder idiom: INSTANCE is built when getInstance first touches Holder, and JVM class
     * initialization runs that only once; the private constructor keeps it the only instance.
     */
    private static final class Holder {
        private static final OpenNfcManager INSTANCE = new OpenNfcManager();
    }

    public static IOpenNfcManager getInstance() {
        return OpenNfcManager.Holder.INSTANCE;
    }
}
