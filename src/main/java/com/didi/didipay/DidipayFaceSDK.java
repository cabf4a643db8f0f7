/*
 * Entry points for starting face verification. startFaceAuth adapts the PayCallback result of
 * startFaceAuth2 into the simpler IFaceCallback, and startFaceAuth2 hands the request to
 * ActivityHelper once a context is present. initFaceAuthAppSource records the caller's source
 * through ActivityHelper and rejects a null context with an exception.
 */
package com.didi.didipay;

import android.content.Context;

import com.didi.didipay.pay.PayCallback;
import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.model.pay.DDPSDKFaceParams;
import com.didi.didipay.pay.util.ActivityHelper;

import java.util.Map;

/**
 * DidiPayFaceSDK
 *
 * 拉起刷脸的方式
 * 独立接口 {@link #startFaceAuth(Context , DDPSDKFaceParams,IFaceCallback)}
 */
public class DidipayFaceSDK {


    /**
     * 刷脸接口，通过这个接口访问刷脸。
     *
     * @param context 上下文
     * @param params  刷脸参数
     * @param  callback 回调接口
     */
    public static void startFaceAuth(final Context context, final DDPSDKFaceParams params, final IFaceCallback callback) {
        // Only the fail and success codes produce a callback; any other code is dropped. On
        // failure with an info map, errCode is unboxed as an int and errMsg is read as a string.
        // For example, {errCode=1001, errMsg="x"} gives onFail(1001, "x"), while an empty map
        // gives onFail(0, "").
        startFaceAuth2(context, params, (code, message, info) -> {
            if (code == DDPSDKCode.DDPSDKCodeFail) {
                if (info == null) {
                    callback.onFail(code.getCode(), message);
                } else {
                    callback.onFail((info.containsKey("errCode") && info.get("errCode") != null ? (int) info.get("errCode") : 0)
                            , info.containsKey("errMsg") ? (String)info.get("errMsg") : "");
                }
            }
            if (code == DDPSDKCode.DDPSDKCodeSuccess) {
                callback.onSuccess();
            }
        });
    }



    /**
     * 刷脸接口，通过这个接口访问刷脸。
     *
     * @param context 上下文
     * @param params  刷脸参数
     * @param  callback 回调接口
     */
    public static void startFaceAuth2(final Context context, final DDPSDKFaceParams params, final PayCallback callback) {
        // With no context the request fails at once, and if there is no callback either, nothing
        // is reported at all.
        if (null == context) {
            if (callback != null)
                callback.onComplete(DDPSDKCode.DDPSDKCodeFail, "context或callback不可为null", null);
            return;
        }

        ActivityHelper.startVerify(context, params, callback);
    }

    /**
     * 初始化业务方的source
     *
     * @param context 上下文
     */
    public static void initFaceAuthAppSource(Context context) {
        if (null == context) {
            throw new IllegalArgumentException("DidipayFaceSDK.initFaceAuthAppSource()-> =context不可为空");
        }

        ActivityHelper.updateAppSource(context);
    }

    public interface IFaceCallback2 {
        void onFail(int code, String msg);

        void onSuccessWithResult(Map<String,String> result);
    }

    /**
     * 刷脸完成的回调函数，业务方可以根据返回的结果，进行相应的业务操作。
     */
    public interface IFaceCallback {

        /**
         * 验证成功
         */
        void onSuccess();

        void onFail(int code, String info);
    }
}
