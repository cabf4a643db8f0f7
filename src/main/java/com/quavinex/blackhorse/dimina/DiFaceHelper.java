/*
 * Face verification runs as two chained asynchronous calls: a Kop request for a face session, then
 * the face SDK started with that session's id. Each outcome of either step answers the bridge
 * callback through one CallbackUtil call. A missing session or a failed request fails the callback
 * without starting the SDK. SDK success and failure both answer with a map holding the success
 * flag and a message, but failure goes through invokeFailureWithData.
 */
package com.quavinex.blackhorse.dimina;

import android.text.TextUtils;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.face.FaceCallback;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.ebike.data.unlock.ApplySessionIdReq;
import com.didi.bike.ebike.data.unlock.FaceSessionInfo;
import com.didi.dimina.container.bridge.callback.BridgeCallback;
import com.didi.dimina.container.util.CallbackUtil;
import com.didi.ride.util.RideLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Face verification for the mini-program's "/diface" page: asks the server for a face session
 * (as ride's FaceIdentityViewModel does), runs the face SDK on it and answers the JS caller with
 * the success flag and message that ride's Dimina face bridge sends.
 */
final class DiFaceHelper {

    /**
     * There are no instances; startVerify is the only entry point.
     */
    private DiFaceHelper() {
    }

    static void startVerify(final BridgeCallback callback) {
        RideLog.log("start diface called===");
        // The request returns at once, so startVerify returns before the callback is answered.
        BizServices.getKop().request(new ApplySessionIdReq(), new KopCallback<FaceSessionInfo>() {
            @Override
            public void onSuccess(FaceSessionInfo info) {
                // A null response and an empty id both fail the callback the same way.
                String sessionId = info == null ? null : info.faceSessionId;
                if (TextUtils.isEmpty(sessionId)) {
                    CallbackUtil.invokeFailure("faceSessionId is empty", callback);
                    return;
                }
                // This is reached only with a non-empty session id.
                BizServices.getFace().start(sessionId, new FaceCallback() {
                    @Override
                    public void onSuccess() {
                        RideLog.log("diface sdk callback ok===");
                        Map<String, Object> result = new HashMap<>();
                        result.put("success", true);
                        result.put("message", "人脸识别成功");
                        // The map becomes the success payload that the JS caller receives.
                        CallbackUtil.invokeSuccess(result, callback);
                    }

                    @Override
                    public void onFailure() {
                        RideLog.log("diface sdk callback fail===");
                        Map<String, Object> result = new HashMap<>();
                        result.put("success", false);
                        result.put("message", "人脸识别失败");
                        // The same map goes out as failure data with a matching error message, so
                        // callers can still read success=false.
                        CallbackUtil.invokeFailureWithData(result, "人脸识别失败", callback);
                    }
                });
            }

            @Override
            public void onFailure(int code, String msg) {
                RideLog.log("diface applySessionId fail, code===" + code + ", msg=" + msg);
                // The server message is passed through as it is, and the code is only logged.
                CallbackUtil.invokeFailure(msg, callback);
            }
        });
    }
}
