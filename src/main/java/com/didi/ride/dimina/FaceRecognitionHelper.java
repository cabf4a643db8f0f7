/*
 * Passes a face-recognition request from the mini-program to the face SDK and reports the outcome
 * back through the bridge callback. The input is checked first; then the SDK is started, and its
 * success or failure becomes a result map with success and message fields.
 */
package com.didi.ride.dimina;

import android.text.TextUtils;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.face.FaceCallback;
import com.didi.dimina.container.bridge.callback.BridgeCallback;
import com.didi.dimina.container.util.CallbackUtil;
import com.didi.ride.util.RideLog;

import java.util.HashMap;

import org.json.JSONObject;

class FaceRecognitionHelper {
    public static void startFaceRecognition(JSONObject params, BridgeCallback bridgeCallback) {
        RideLog.log("start diface called===");
        // optString yields an empty string when the key is absent, so a missing id is rejected by
        // the emptiness check below.
        String faceSessionId = params.optString("faceSessionId");
        // Falls back to 30111 when bizCode is absent.
        int bizCode = params.optInt("bizCode", 30111);

        if (TextUtils.isEmpty(faceSessionId)) {
            CallbackUtil.invokeFailure("入参错误,请检查faceSessionId是否有效", bridgeCallback);
            return;
        }

        // The bridge callback is answered later from the SDK callback, not before this method
        // returns.
        BizServices.getFace().start(bizCode, faceSessionId, new FaceCallback() {
            @Override
            public void onSuccess() {
                RideLog.log("diface sdk callback ok===");
                HashMap result = new HashMap();
                result.put("success", true);
                result.put("message", "人脸识别成功");
                CallbackUtil.invokeSuccess(result, bridgeCallback);
            }

            @Override
            public void onFailure() {
                RideLog.log("diface sdk callback fail===");
                HashMap result = new HashMap();
                result.put("success", false);
                result.put("message", "人脸识别失败");
                // Failure sends a map shaped like the success one, with success false, plus a
                // separate error message.
                CallbackUtil.invokeFailureWithData(result, "人脸识别失败", bridgeCallback);
            }
        });
    }
}
