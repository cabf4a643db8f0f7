/*
 * Bridges a mini-program call into the face-verification service: showDiFace reads a session id
 * and business code from the JSON arguments, starts the face flow, and reports the result back
 * through the container callback.
 */
package com.didi.ride.dimina;

import android.text.TextUtils;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.face.FaceCallback;
import com.didi.dimina.container.bridge.base.CallbackFunction;
import com.didi.dimina.container.util.CallBackUtil;
import com.didi.ride.util.LogUtils;

import java.util.HashMap;

import org.json.JSONObject;

class DiFaceUtil {

    public static void showDiFace(JSONObject paras, final CallbackFunction callback){
        LogUtils.d("start diface called===");
        String faceSessionId = paras.optString("faceSessionId");
        // bizCode falls back to 30111 when the key is missing or cannot be read as an int.
        int bizCode = paras.optInt("bizCode",30111);

        // An empty or absent session id fails the callback at once, and the face service is never
        // started.
        if(TextUtils.isEmpty(faceSessionId)){
            CallBackUtil.onFail("入参错误,请检查faceSessionId是否有效",callback);
            return;
        }
        // Both callbacks below answer with a map holding success and message, so success and
        // failure share one result shape; the failure path also passes a message string to onFail.
        AmmoxBizService.getFaceService().start(bizCode, faceSessionId, new FaceCallback() {
            @Override
            public void onSuccess() {
                LogUtils.d("diface sdk callback ok===");
                HashMap<String,Object> result = new HashMap<>();
                result.put("success",true);
                result.put("message","人脸识别成功");
                CallBackUtil.onSuccess(result,callback);
            }

            @Override
            public void onFailure() {
                LogUtils.d("diface sdk callback fail===");
                HashMap<String,Object> result = new HashMap<>();
                result.put("success",false);
                result.put("message","人脸识别失败");
                CallBackUtil.onFail(result,"人脸识别失败",callback);
            }
        });

    }
}
