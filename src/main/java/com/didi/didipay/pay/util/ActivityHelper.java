/*
 * Runs a server-controlled face verification and reports each attempt's outcome through a
 * PayCallback. startVerify fills default params when none are given and asks
 * DidipayVerifyHttpManager to apply for authentication. When the returned auth type is 1, it
 * stores the session id on the params and starts DiFace recognition. A recognition with result
 * code 0 is then reported to the server through notifyFaceResult, and only that call's success
 * yields DDPSDKCodeSuccess. startFaceVerify adapts the flow for IFaceCallback2, and
 * updateAppSource writes the pay type that default params read as appSource.
 */
package com.didi.didipay.pay.util;

import android.content.Context;

import com.didi.didipay.DidipayFaceSDK;
import com.didi.didipay.pay.DidipayPageSDK;
import com.didi.didipay.pay.DidipayApi;
import com.didi.didipay.pay.PayCallback;
import com.didi.didipay.pay.model.DidipayAuthCtrlModel;
import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.model.pay.DDPSDKFaceParams;
import com.didi.didipay.pay.net.DidipayVerifyHttpManager;
import com.didi.didipay.pay.net.NetCallbacks;
import com.didi.didipay.pay.net.response.DidipayVerifyBaseResponse;
import com.didichuxing.diface.DiFace;
import com.didichuxing.diface.DiFaceConfig;
import com.didichuxing.diface.DiFaceParam;
import com.didichuxing.diface.core.DiFaceResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ActivityHelper {

    public static void startFaceVerify(Context context, DDPSDKFaceParams params, final DidipayFaceSDK.IFaceCallback2 callBack2) {

        startVerify(context, params, new DidipayPageSDK.CallBack2() {

            @Override
            public void onComplete(DDPSDKCode errCode, String errMsg, Map extraInfo) {
                dispatchResult(callBack2, errCode, errMsg, extraInfo);
            }
        });

    }

    /**
     * Only DDPSDKCodeSuccess and DDPSDKCodeFail lead to a call; any other code is dropped. On
     * failure the code and message come from the map, not from errMsg. A network failure with
     * errno 500 and message "timeout" gives onFail(500, "timeout"), while a null map, as from a
     * non-success server response, gives onFail(0, "").
     */
    private static void dispatchResult(DidipayFaceSDK.IFaceCallback2 callBack, DDPSDKCode errCode, String errMsg, Map extraInfo){
        if (errCode == DDPSDKCode.DDPSDKCodeSuccess){
            callBack.onSuccessWithResult(extraInfo);
        }
        if (errCode == DDPSDKCode.DDPSDKCodeFail){
            int code = 0;
            String msg = "";
            if (extraInfo == null) {
                callBack.onFail(code, msg);
            } else {
                if (extraInfo.containsKey("errCode")) {
                    code = (int)extraInfo.get("errCode");
                }
                if (extraInfo.containsKey("errMsg")) {
                    msg = (String)extraInfo.get("errMsg");
                }
                callBack.onFail(code, msg);
            }
        }
    }

    /**
     * A null params object is replaced by defaults whose appSource is whatever updateAppSource
     * last stored in AbsParamsHolder, so that call has to come first for the value to be set.
     */
    public static void startVerify(final Context context, DDPSDKFaceParams params, final PayCallback callback) {
        if (params == null) {
            params = new DDPSDKFaceParams();
            // 业务类型
            params.usageScene = String.valueOf(26);
            // sdk宿主端
            params.clientSource = String.valueOf(2);
            params.appSource = AbsParamsHolder.getInstance().getPayType();
            // 要认证的权益
            params.authScene = 4;
        }

        DidipayVerifyHttpManager.getInstance().attachContext(context);
        // A final copy is needed because params may be reassigned above and the anonymous callback
        // can only capture an effectively final variable; this same object later carries the face
        // session id.
        final DDPSDKFaceParams params2 = params;
        DidipayVerifyHttpManager.getInstance().applyAuthenticate(params, new NetCallbacks.Callback() {

            @Override
            public void onSuccess(DidipayVerifyBaseResponse result) {
                // A null or unsuccessful response ends the flow with no extra map, passing the
                // server's errmsg when there is one.
                if (result == null || !result.isSuccess()) {
                    callback.onComplete(DDPSDKCode.DDPSDKCodeFail, result == null ? null : result.errmsg, null);
                    return;
                }

                DidipayAuthCtrlModel authCtrlModel = GsonParser.fromJsonObject(result.data, DidipayAuthCtrlModel.class);

                // 1 表示人脸认证
                if (authCtrlModel.getAuthType() == 1) {
                    // The session id from the server is written onto the shared params, so
                    // launchFaceSdk hands it to DiFace and verifyFaceResult sends it back and
                    // returns it as "session_id".
                    params2.faceSessionId = authCtrlModel.getSessionId();
                    launchFaceSdk(context, params2, callback);
                    return;
                }
                callback.onComplete(DDPSDKCode.DDPSDKCodeFail, "auth type is:" + authCtrlModel.getAuthType(), null);
            }

            @Override
            public void onFailure(int errno, String msg) {
                Map results = new HashMap();
                results.put("errCode", errno);
                results.put("errMsg", msg);
                results.putAll(AppInfoUtils.getSdkInfo());
                callback.onComplete(DDPSDKCode.DDPSDKCodeFail, msg, results);
            }
        });
    }

    public static void updateAppSource(Context context){
        if(context == null){
            return;
        }
        String appSource;
        // 开关开启时由开关参数决定，否则按包名取渠道
        com.didichuxing.apollo.sdk.Toggle callSourceTool = com.didichuxing.apollo.sdk.Apollo.getToggle("ddpsdk_app_source");
        // With the "ddpsdk_app_source" toggle on, the experiment parameter named by the app's
        // package name decides, with the package's channel passed as its default. Otherwise the
        // channel derived from the package name is used directly.
        if(callSourceTool != null && callSourceTool.allow()){
            appSource = callSourceTool.getExperiment().getParam(com.didichuxing.security.safecollector.WsgSecInfo.packageName(context),
                    GsonParser.getChannelByPackage(com.didichuxing.security.safecollector.WsgSecInfo.packageName(context)));
        }else {
            appSource = GsonParser.getChannelByPackage(com.didichuxing.security.safecollector.WsgSecInfo.packageName(context));
        }
        AbsParamsHolder.getInstance().setPayType(appSource);
    }

    private static void launchFaceSdk(Context context, final DDPSDKFaceParams params, final PayCallback callback) {
        String token = DidipayApi.getToken();
        initAndStartDiFace(context, params.faceSessionId, token, 30027, new DiFace.IDiFaceCallback() {
            @Override
            public void onResult(DiFaceResult result) {
                // Only result code 0 counts as a passed recognition, and success still waits for
                // the server's confirmation in verifyFaceResult. Exceptions thrown while starting
                // that request become a failure carrying the exception message.
                if (result != null && result.resultCode != null && result.resultCode.resultCode == 0) {
                    try {
                        verifyFaceResult(params, callback);
                    } catch (Exception e) {
                        callback.onComplete(DDPSDKCode.DDPSDKCodeFail, e.getMessage(), null);
                    }
                } else {
                    // A null result or null result code returns without calling the callback; any
                    // other non-zero code fails with that code and message in the map.
                    if (result == null || result.resultCode == null) {
                        return;
                    }
                    Map results = new HashMap();
                    results.put("errCode", result.resultCode.resultCode);
                    results.put("errMsg", result.resultCode.resultMessage);
                    results.putAll(AppInfoUtils.getSdkInfo());
                    callback.onComplete(DDPSDKCode.DDPSDKCodeFail, result.resultCode.resultMessage, results);
                }
            }
        });
    }

    /**
     * The success map carries the face session id under "session_id" plus SDK info, and the
     * response's errmsg is passed on as the message.
     */
    private static void verifyFaceResult(final DDPSDKFaceParams params, final PayCallback callback) {
        DidipayVerifyHttpManager.getInstance().notifyFaceResult(params, new NetCallbacks.Callback() {

            @Override
            public void onSuccess(DidipayVerifyBaseResponse result) {
                if (result == null || !result.isSuccess()) {
                    callback.onComplete(DDPSDKCode.DDPSDKCodeFail, result == null ? null : result.errmsg, null);
                    return;
                }
                Map results = new HashMap();
                results.put("session_id", params.faceSessionId);
                results.putAll(AppInfoUtils.getSdkInfo());
                callback.onComplete(DDPSDKCode.DDPSDKCodeSuccess, result.errmsg, results);
            }

            @Override
            public void onFailure(int errno, String msg) {
                Map results = new HashMap();
                results.put("errCode", errno);
                results.put("errMsg", msg);
                results.putAll(AppInfoUtils.getSdkInfo());
                callback.onComplete(DDPSDKCode.DDPSDKCodeFail, msg, results);
            }
        });
    }

    /**
     * The face SDK is initialized again on every start, with debug off, before recognition begins;
     * the extra data sent is an empty JSON object, "{}".
     */
    private static void initAndStartDiFace(Context context, String faceId, String token, int productType, DiFace.IDiFaceCallback callback) {
        DiFace.initialize(new DiFaceConfig.Builder()
                .setAppContext(context)
                .setDebug(false)
                .create());

        DiFaceParam diFaceParam = new DiFaceParam();
        diFaceParam.setBizCode(productType);
        diFaceParam.setToken(token);
        diFaceParam.setSessionId(faceId);
        diFaceParam.setData(new JSONObject().toString());
        DiFace.startFaceRecognition(diFaceParam, callback);
    }

}
