/*
 * Runs a face-verification flow in three asynchronous steps: it asks the verify server through
 * authenticate whether face auth applies, launches DiFace recognition with the session id the
 * server returns, and then reports the pass back through faceNotify. Each step ends by calling one
 * DiDiPayCompleteCallBack with DDPSDKCodeSuccess or DDPSDKCodeFail. The params object and the
 * callback are captured as finals and shared across these callbacks, and faceSessionId is written
 * onto the params before recognition so the later steps can read it. getAppSourceFromApollo fills
 * the cached app source that the default params use, so it needs to run before a call with null
 * params if that field is to be set.
 */
package com.didi.didipay.pay.util;

import android.content.Context;

import com.didi.didipay.DidipayFaceSDK;
import com.didi.didipay.pay.DiDiPayCompleteCallBack;
import com.didi.didipay.pay.DidipayApi;
import com.didi.didipay.pay.DidipayPageSDK;
import com.didi.didipay.pay.model.DidipayAuthCtrlModel;
import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.model.pay.DDPSDKFaceParams;
import com.didi.didipay.pay.net.DidipayHttpBaseManger;
import com.didi.didipay.pay.net.DidipayVerifyHttpManager;
import com.didi.didipay.pay.net.response.DidipayVerifyBaseResponse;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.diface.DiFace;
import com.didichuxing.diface.DiFaceConfig;
import com.didichuxing.diface.DiFaceParam;
import com.didichuxing.diface.core.DiFaceResult;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DidipayFaceUtil {

    public static void goToFaceAuth(Context context, DDPSDKFaceParams params, final DidipayFaceSDK.IFaceCallback2 iDDPSDKFaceCallback) {
        // Adapts the completion callback to the two-method face callback, turning a failure map
        // back into an integer code and a message.
        DiDiPayCompleteCallBack realCallback = new DidipayPageSDK.CompletionCallBack() {
            @Override
            public void onComplete(DDPSDKCode ddpsdkCode, String s, Map<String, Object> map) {
                // On success the result map is passed through unchanged, for example the
                // session_id and SDK info map built by faceNotify.
                if (ddpsdkCode == DDPSDKCode.DDPSDKCodeSuccess) {
                    iDDPSDKFaceCallback.onSuccessWithResult(map);
                }
                if (ddpsdkCode == DDPSDKCode.DDPSDKCodeFail) {
                    // A failure without a map, such as an unsupported auth type or an exception
                    // from faceNotify, is reported as code 0 with an empty message.
                    if (map == null) {
                        iDDPSDKFaceCallback.onFail(0, "");
                        return;
                    }
                    // Defaults of 0 and "" are kept when the keys are absent; the errCode value
                    // must be an Integer for the cast to unbox.
                    int code = 0;
                    if (map.containsKey("errCode")) {
                        code = (int) map.get("errCode");
                    }
                    String message = "";
                    if (map.containsKey("errMsg")) {
                        message = (String) map.get("errMsg");
                    }
                    iDDPSDKFaceCallback.onFail(code, message);
                }
            }
        };
        goToFaceAuth(context, params, realCallback);
    }

    public static void goToFaceAuth(final Context context, DDPSDKFaceParams params, DiDiPayCompleteCallBack callBack) {
        final DDPSDKFaceParams finalFaceParams;
        final DiDiPayCompleteCallBack finalCallback = callBack;

        // With null params a default request is built: usageScene "26", clientSource "2",
        // authScene 4, and appSource read from DidipayCache.
        if (null != params) {
            finalFaceParams = params;
        } else {
            finalFaceParams = new DDPSDKFaceParams();
            finalFaceParams.usageScene = String.valueOf(26);
            finalFaceParams.clientSource = String.valueOf(2);
            finalFaceParams.appSource = DidipayCache.getInstance().getFaceAppSource();
            finalFaceParams.authScene = 4;
        }
        // The context is attached to the shared manager before the request is sent.
        DidipayVerifyHttpManager.getInstance().attachContext(context);
        DidipayVerifyHttpManager.getInstance().authenticate(finalFaceParams, new DidipayHttpBaseManger.VerifyPwdCallback<DidipayVerifyBaseResponse>() {
            @Override
            public void onSuccess(DidipayVerifyBaseResponse response) {
                // Only a non-null, successful response moves on to face recognition.
                if (null != response && response.isSuccess()) {
                    DidipayAuthCtrlModel model = DidipayCovertUtils.convertJsonToObj(response.data, DidipayAuthCtrlModel.class);
                    // Auth type 1 starts face recognition and stores the session id on the shared
                    // params. Any other type fails with a message such as "auth type is:2" and a
                    // null map.
                    if (model.getAuthType() == 1) {
                        finalFaceParams.faceSessionId = model.getSessionId();
                        faceAuth(context, finalFaceParams, finalCallback);
                    } else {
                        finalCallback.onComplete(DDPSDKCode.DDPSDKCodeFail, "auth type is:" + model.getAuthType(), null);
                    }
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                // The failure map carries errCode and errMsg, which the adapter reads back, plus
                // the SDK info entries.
                Map<String, Object> errorInfo = new HashMap<>();
                errorInfo.put("errCode", errCode);
                errorInfo.put("errMsg", errMsg);
                errorInfo.putAll(AppInfoUtils.getSdkInfo());
                finalCallback.onComplete(DDPSDKCode.DDPSDKCodeFail, errMsg, errorInfo);
            }
        });
    }

    /**
     * Resolves the app source from the Apollo toggle "ddpsdk_app_source". When the toggle allows
     * it, the experiment parameter keyed by the package name is used, falling back to the id
     * converted from that name; otherwise the converted id is used directly. The result is stored
     * in DidipayCache, and a null context leaves the cache unchanged.
     */
    public static void getAppSourceFromApollo(Context context) {
        if (context == null) {
            return ;
        }
        String sdk_appName = "";
        IToggle mToggle = Apollo.getToggle("ddpsdk_app_source");
        if (mToggle != null && mToggle.allow()) {
            IExperiment mExperiment = mToggle.getExperiment();
            sdk_appName = mExperiment.getParam(WsgSecInfo.packageName(context), DidipayCovertUtils.appNameCovertId(WsgSecInfo.packageName(context)));
        } else {
            sdk_appName = DidipayCovertUtils.appNameCovertId(WsgSecInfo.packageName(context));
        }
        DidipayCache.getInstance().setFaceAppSource(sdk_appName);
    }

    private static void faceAuth(Context context, final DDPSDKFaceParams faceParams, final DiDiPayCompleteCallBack callBack) {
        // This fixed bizCode and the token from DidipayApi go to DiFace together with the server
        // session id.
        int bizCode = 30027;
        String sessionId = faceParams.faceSessionId;
        String token = DidipayApi.getToken();
        goToFace(context, sessionId, token, bizCode, new DiFace.IDiFaceCallback() {
            @Override
            public void onResult(DiFaceResult diFaceResult) {
                // A result code of 0 counts as a pass; an exception thrown while starting
                // faceNotify becomes a failure carrying the exception message and a null map.
                if (diFaceResult != null && diFaceResult.resultCode != null
                        && diFaceResult.resultCode.resultCode == 0) {
                    //人脸识别通过  调用notify接口
                    try {
                        faceNotify(faceParams, callBack);
                    } catch (Exception e) {
                        callBack.onComplete(DDPSDKCode.DDPSDKCodeFail, e.getMessage(), null);
                    }
                } else {
                    // A non-zero result is forwarded with DiFace's own code and message in the
                    // map, plus the SDK info entries.
                    if (diFaceResult != null && diFaceResult.resultCode != null) {
                        Map<String, Object> errorInfo = new HashMap<>();
                        errorInfo.put("errCode", diFaceResult.resultCode.resultCode);
                        errorInfo.put("errMsg", diFaceResult.resultCode.resultMessage);
                        errorInfo.putAll(AppInfoUtils.getSdkInfo());
                        callBack.onComplete(DDPSDKCode.DDPSDKCodeFail, diFaceResult.resultCode.resultMessage, errorInfo);
                    }
                }
            }
        });
    }

    /**
     * Reports the passed recognition to the server. Success returns session_id and the SDK info,
     * with the response's errmsg as the message; failure returns the same errCode and errMsg map
     * as authenticate.
     */
    private static void faceNotify(final DDPSDKFaceParams faceParams, final DiDiPayCompleteCallBack callBack) {
        DidipayVerifyHttpManager.getInstance().faceNotify(faceParams, new DidipayHttpBaseManger.VerifyPwdCallback<DidipayVerifyBaseResponse>() {
            @Override
            public void onSuccess(DidipayVerifyBaseResponse response) {
                Map<String, Object> result = new HashMap<>();
                result.put("session_id", faceParams.faceSessionId);
                result.putAll(AppInfoUtils.getSdkInfo());
                callBack.onComplete(DDPSDKCode.DDPSDKCodeSuccess, response.errmsg, result);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                Map<String, Object> errorInfo = new HashMap<>();
                errorInfo.put("errCode", errCode);
                errorInfo.put("errMsg", errMsg);
                errorInfo.putAll(AppInfoUtils.getSdkInfo());
                callBack.onComplete(DDPSDKCode.DDPSDKCodeFail, errMsg, errorInfo);
            }
        });
    }

    private static void goToFace(Context context, String sessionId, String token, int bizCode, DiFace.IDiFaceCallback faceCallback) {

        // DiFace is initialized again with a non-debug config on every call, right before
        // recognition starts.
        DiFaceConfig config = new DiFaceConfig.Builder()
                .setAppContext(context)
                .setDebug(false)
                .create();

        DiFace.initialize(config);

        DiFaceParam dfParam = new DiFaceParam();

        dfParam.setBizCode(bizCode);
        dfParam.setToken(token);
        dfParam.setSessionId(sessionId);
        JSONObject jsonObject = new JSONObject();
        // The extra data is an empty JSON object, serialized as "{}".
        dfParam.setData(jsonObject.toString());
        DiFace.startFaceRecognition(dfParam, faceCallback);
    }
}
