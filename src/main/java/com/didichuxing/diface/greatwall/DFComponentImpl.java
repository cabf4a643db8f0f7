/*
 * Connects the face-recognition SDK to a component lifecycle. onCreate reads the launch Bundle
 * into an SDK config and a parameter object, builds the result callback and initializes the SDK.
 * onResume then starts recognition with the stored parameters and callback, so onCreate must run
 * first or both fields are still null. The callback turns each SDK result into an integer result
 * plus a JSON payload and hands them to the listener.
 */
package com.didichuxing.diface.greatwall;

import android.content.Context;
import android.os.Bundle;

import com.didi.greatwall.protocol.AbsComponent;
import com.didi.greatwall.protocol.Component;
import com.didi.greatwall.protocol.ComponentListener;
import com.didichuxing.dfbasesdk.utils.LogUtils;
import com.didichuxing.diface.DiFace;
import com.didichuxing.diface.DiFaceConfig;
import com.didichuxing.diface.DiFaceParam;
import com.didichuxing.diface.core.DiFaceResult;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import org.json.JSONObject;

/**
 * 人脸识别组件
 */
@ServiceProvider(value = Component.class, alias = DFComponentImpl.NAME)
public class DFComponentImpl extends AbsComponent {

    static final String NAME = "FACE";

    /**
     * Both fields are set in onCreate and only read in onResume; they are the state shared between
     * the two lifecycle calls.
     */
    private DiFaceParam faceParam;
    private DiFace.IDiFaceCallback callback;


    /**
     * 模块创建时会被调用，初始化模块信息
     *
     * @param context  上下文
     * @param bundle   初始化参数
     * @param listener 模块状态监听器，模块结束时回调
     */
    @Override
    public void onCreate(Context context, Bundle bundle, final ComponentListener listener) {
        LogUtils.d("onCreate called, listener======" + listener);
        // The config takes the application context rather than the passed-in context, so it does
        // not hold on to the caller's context.
        DiFaceConfig config = new DiFaceConfig.Builder()
                .setAppContext(context.getApplicationContext())
                .setDebug(bundle.getBoolean("debug"))
                .setDebugEnv(bundle.getString("debugEnv"))
                .create();
        String token = bundle.getString("token");
        // Bundle.getInt returns 0 for a missing key and getString returns null, so absent keys
        // reach the parameter object as 0 or null.
        int bizCode = bundle.getInt("bizCode");
        String sessionId = bundle.getString("sessionId");
        String userInfo = bundle.getString("userInfo");
        String data = bundle.getString("data");
        int style = bundle.getInt("colorStyle");
        String note1 = bundle.getString("note1");
        String note2 = bundle.getString("note2");

        faceParam = new DiFaceParam();
        faceParam.setToken(token);
        faceParam.setBizCode(bizCode);
        faceParam.setSessionId(sessionId);
        faceParam.setUserInfo(userInfo);
        faceParam.setData(data);
        faceParam.setStyle(style);
        faceParam.setGuideNotes(note1, note2);
        faceParam.setCameraPermissionInstructions(bundle.getString("cameraPermissionInstructions"));
        callback = new DiFace.IDiFaceCallback() {
            @Override
            public void onResult(DiFaceResult dFaceResult) {
                int code = dFaceResult.toUniCode();
                // 将统一结果码映射为组件结果：<100 为 0，102 为 2，其余为 1
                int result;
                // Example: code 5 gives 0 and code 102 gives 2; code 100 or 101 fails both tests
                // and gives 1.
                if (code < 100) {
                    result = 0;
                } else if (code == 102) {
                    result = 2;
                } else {
                    result = 1;
                }

                JSONObject json = new JSONObject();
                // If a put throws, the exception is only logged and the listener still receives
                // whatever fields were added before it.
                try {
                    json.put("code", code);
                    json.put("msg", dFaceResult.resultCode.getMessage());
                    json.put("sessionId", dFaceResult.getSessionId());
                } catch (Exception e) {
                    LogUtils.logStackTrace(e);
                }
                LogUtils.d("final callback called, json====" + json);
                if (listener != null) {
                    listener.onFinish(result, json);
                }
            }
        };
        // Only initialization happens here; the recognition flow does not start until onResume.
        DiFace.initialize(config);
    }

    /**
     * 模块可见时会被调用，开启模块执行
     */
    @Override
    public void onResume() {
        LogUtils.d("onResume called=======");
        // Every onResume call starts a new recognition with the same parameters and callback.
        DiFace.startFaceRecognition(faceParam, callback);
    }

    /**
     * 模块被销毁时会被调用
     */
    @Override
    public void onDestroy() {

        LogUtils.d("onDestroy called======");
    }
}
