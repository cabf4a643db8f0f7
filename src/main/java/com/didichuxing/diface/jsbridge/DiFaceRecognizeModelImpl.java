/*
 * Handles H5 page requests for face and mask recognition on the native side and returns results to
 * the page's JS callback as JSON. faceRecognize builds the parameters from the H5 JSON and fills
 * any empty fields from the native map. It then initializes the SDK, starts recognition and
 * reports the SDK result codes. maskRecognize builds a separate gauze config from the H5 JSON and
 * reports only the integer code it gets back. The stored context is the only state the two methods
 * share.
 */
package com.didichuxing.diface.jsbridge;

import android.content.Context;
import android.text.TextUtils;

import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didichuxing.dfbasesdk.utils.LogUtils;
import com.didichuxing.diface.DiFace;
import com.didichuxing.diface.DiFaceConfig;
import com.didichuxing.diface.DiFaceParam;
import com.didichuxing.diface.core.DiFaceResult;
import com.didichuxing.diface.gauze.DiFaceGauze;
import com.didichuxing.diface.gauze.DiFaceGauzeConfig;
import com.didichuxing.diface.gauze.IDiFaceGauzeCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DiFaceRecognizeModelImpl {
    /**
     * Passed unchanged to both configs; it is not converted to the application context here.
     */
    private final Context context;

    public DiFaceRecognizeModelImpl(Context context) {
        this.context = context;
    }


    public void faceRecognize(JSONObject h5Params, Map<String, String> nativeParams, final CallbackFunction jsCallback) {
        LogUtils.i("h5faceRecognize, h5Params===" + h5Params + ", nativeParams=" + nativeParams);

        DiFaceParam param = new DiFaceParam();
        // optInt gives 0 and optString gives "" for a missing key, so the TextUtils.isEmpty checks
        // below treat absent and empty H5 values alike.
        param.setBizCode(h5Params.optInt("bizCode"));
        param.setToken(h5Params.optString("token"));
        param.setSessionId(h5Params.optString("sessionId"));
        param.setUserInfo(h5Params.optString("userInfo"));
        param.setA3(h5Params.optString("a3"));
        param.setLat(h5Params.optString("lat"));
        param.setLng(h5Params.optString("lng"));
        param.setData(h5Params.optString("data"));
        param.setStyle(h5Params.optInt("colorStyle", 0));
        param.setGuideNotes(h5Params.optString("guideHintText"), h5Params.optString("subGuideHintText"));
        param.setCameraPermissionInstructions(h5Params.optString("cameraPermissionInstructions"));

        //h5 未提供的参数，从 nativeParams 中补充，比如 token 等
        if (nativeParams != null && !nativeParams.isEmpty()) {
            // H5 values win, and native values are used only when the H5 value is empty. Example:
            // H5 token "" with native token "t1" gives "t1". A key missing from nativeParams sets
            // the field to null.
            if (TextUtils.isEmpty(param.getToken())) {
                param.setToken(nativeParams.get("token"));
            }

            if (TextUtils.isEmpty(param.getSessionId())) {
                param.setSessionId(nativeParams.get("sessionId"));
            }

            if (TextUtils.isEmpty(param.getUserInfo())) {
                param.setUserInfo(nativeParams.get("userInfo"));
            }

            if (TextUtils.isEmpty(param.getA3())) {
                param.setA3(nativeParams.get("a3"));
            }
            if (TextUtils.isEmpty(param.getLat())) {
                param.setLat(nativeParams.get("lat"));
            }
            if (TextUtils.isEmpty(param.getLng())) {
                param.setLng(nativeParams.get("lng"));
            }
            if (TextUtils.isEmpty(param.getData())) {
                param.setData(nativeParams.get("data"));
            }

            // The notes are read back through getNote1/getNote2 after setGuideNotes. bizCode,
            // style and cameraPermissionInstructions have no native fallback.
            if (TextUtils.isEmpty(param.getNote1())) {
                param.setNote1(nativeParams.get("guideHintText"));
            }
            if (TextUtils.isEmpty(param.getNote2())) {
                param.setNote2(nativeParams.get("subGuideHintText"));
            }
        }

        // The debug flag and debug environment come only from the H5 params, never from
        // nativeParams.
        DiFaceConfig diFaceConfig = new DiFaceConfig.Builder().setAppContext(context)
                .setDebug(h5Params.optBoolean("debug"))
                .setDebugEnv(h5Params.optString("debugEnv"))
                .create();
        // The SDK is initialized again on every call, just before recognition starts.
        DiFace.initialize(diFaceConfig);
        DiFace.startFaceRecognition(param, new DiFace.IDiFaceCallback() {

            @Override
            public void onResult(DiFaceResult dFaceResult) {
                JSONObject jo = new JSONObject();
                try {
                    // The page receives the raw result code, its subCode and message, and also the
                    // unified code from toUniCode under faceResultCode.
                    jo.put("sessionId", dFaceResult.getSessionId());
                    jo.put("resultCode", dFaceResult.resultCode.getCode());
                    jo.put("subCode", dFaceResult.resultCode.subCode);
                    jo.put("resultMessage", dFaceResult.resultCode.getMessage());
                    jo.put("faceResultCode", dFaceResult.toUniCode());
                } catch (JSONException e) {
                    LogUtils.logStackTrace(e);
                }

                LogUtils.i("h5faceRecognize callback: " + jo);
                // There is no null check here, so callers of faceRecognize must pass a non-null
                // jsCallback.
                jsCallback.onCallBack(jo);
            }
        });
    }

    public void maskRecognize(JSONObject params, final CallbackFunction jsCallback) {
        // Kept final so the callback can echo the caller's sessionId, because the gauze callback
        // supplies only an int.
        final String sessionId = params.optString("sessionId");
        // Missing keys fall back to bizCode "0", token "", debug false, debugEnv "", data "{}" and
        // colorStyle 0. cameraPermissionInstructions falls back to optString's "".
        DiFaceGauzeConfig config = new DiFaceGauzeConfig.Builder(context)
                .setSessionId(sessionId)
                .setBizCode(params.optString("bizCode", "0"))
                .setToken(params.optString("token", ""))
                .setDebug(params.optBoolean("debug", false))
                .setDebugEnv(params.optString("debugEnv", ""))
                .setData(params.optString("data", "{}"))
                .setStyle(params.optInt("colorStyle", 0))
                .setCameraPermissionInstructions(params.optString("cameraPermissionInstructions"))
                .builder();
        DiFaceGauze.startGauzeFace(config, new IDiFaceGauzeCallback() {
            @Override
            public void onResult(int code) {
                JSONObject jo = new JSONObject();
                try {
                    jo.put("sessionId", sessionId);
                    // The gauze callback supplies no message, so resultMessage is always an empty
                    // string.
                    jo.put("resultMessage", "");
                    jo.put("faceResultCode", code);
                } catch (JSONException e) {
                    LogUtils.logStackTrace(e);
                }

                LogUtils.i("h5maskRecognize callback: " + jo);
                // Unlike faceRecognize, a null jsCallback is tolerated here and the result is
                // simply dropped.
                if (jsCallback != null) {
                    jsCallback.onCallBack(jo);
                }
            }
        });
    }
}
