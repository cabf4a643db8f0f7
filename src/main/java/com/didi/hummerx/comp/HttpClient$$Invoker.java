/*
 * Turns script calls on HttpClient into static HMXHttpClient requests. All four cases decode the
 * same argument layout: the request at index 0, the success callback at 1 and the failure callback
 * at 2. Each case then starts the request and returns null, so results arrive only through the
 * callbacks. Only download also receives the Hummer context.
 */
package com.didi.hummerx.comp;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.google.gson.reflect.TypeToken;

/**
 * Hummer通知Comp注册Functor的类
 * 注意：该类为通过APT自动生成，请勿进行修改
 *
 */
public class HttpClient$$Invoker extends BaseInvoker<HMXHttpClient> {

    @Override
    public String getName() {
        return "HttpClient";
    }

    @Override
    protected HMXHttpClient createInstance(JSValue value, Object[] args) {
        return new HMXHttpClient();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Object invoke(HMXHttpClient instance, String methodName, Object[] params) {
        Object object = null;
        // An unrecognised method name matches no case, so nothing is sent and null is returned.
        switch (methodName) {
            case "get":
                HMXHttpClient.Request getRequestMetod_1 = null;
                // A request given as a JSON object or array string is parsed into
                // HMXHttpClient.Request. Otherwise params[0] is cast directly, so it must already
                // be a Request or null, and null yields a null request.
                if (params.length > 0) {
                    getRequestMetod_1 = (params[0] instanceof String &&
                            (HMGsonUtil.isJsonObject((String)params[0]) || HMGsonUtil.isJsonArray((String)params[0]))) ?
                            HMGsonUtil.fromJson((String)params[0], new TypeToken<HMXHttpClient.Request>(){}.getType()) :
                            (HMXHttpClient.Request)params[0];
                }
                // A callback that is beyond the supplied arguments, or passed as null, becomes
                // null.
                JSCallback getOnSuccessMetod_1 = (params.length > 1 && params[1] != null) ? (JSCallback)params[1] : null;
                JSCallback getOnFailureMetod_1 = (params.length > 2 && params[2] != null) ? (JSCallback)params[2] : null;
                HMXHttpClient.get(getRequestMetod_1, getOnSuccessMetod_1, getOnFailureMetod_1);
                break;
            case "post":
                HMXHttpClient.Request postRequestMetod_1 = null;
                // The request is decoded the same way as for get; only the HMXHttpClient method
                // called differs.
                if (params.length > 0) {
                    postRequestMetod_1 = (params[0] instanceof String &&
                            (HMGsonUtil.isJsonObject((String)params[0]) || HMGsonUtil.isJsonArray((String)params[0]))) ?
                            HMGsonUtil.fromJson((String)params[0], new TypeToken<HMXHttpClient.Request>(){}.getType()) :
                            (HMXHttpClient.Request)params[0];
                }
                JSCallback postOnSuccessMetod_1 = (params.length > 1 && params[1] != null) ? (JSCallback)params[1] : null;
                JSCallback postOnFailureMetod_1 = (params.length > 2 && params[2] != null) ? (JSCallback)params[2] : null;
                HMXHttpClient.post(postRequestMetod_1, postOnSuccessMetod_1, postOnFailureMetod_1);
                break;
            case "download":
                HMXHttpClient.Request downloadRequestMetod_1 = null;
                // The request is decoded the same way as for get, but download is the one call
                // here that also takes mHummerContext.
                if (params.length > 0) {
                    downloadRequestMetod_1 = (params[0] instanceof String &&
                            (HMGsonUtil.isJsonObject((String)params[0]) || HMGsonUtil.isJsonArray((String)params[0]))) ?
                            HMGsonUtil.fromJson((String)params[0], new TypeToken<HMXHttpClient.Request>(){}.getType()) :
                            (HMXHttpClient.Request)params[0];
                }
                JSCallback downloadOnSuccessMetod_1 = (params.length > 1 && params[1] != null) ? (JSCallback)params[1] : null;
                JSCallback downloadOnFailureMetod_1 = (params.length > 2 && params[2] != null) ? (JSCallback)params[2] : null;
                HMXHttpClient.download(mHummerContext, downloadRequestMetod_1, downloadOnSuccessMetod_1, downloadOnFailureMetod_1);
                break;
            case "upload":
                HMXHttpClient.Request uploadRequestMetod_1 = null;
                // The request is decoded as for get. Upload, like get and post, receives no
                // context.
                if (params.length > 0) {
                    uploadRequestMetod_1 = (params[0] instanceof String &&
                            (HMGsonUtil.isJsonObject((String)params[0]) || HMGsonUtil.isJsonArray((String)params[0]))) ?
                            HMGsonUtil.fromJson((String)params[0], new TypeToken<HMXHttpClient.Request>(){}.getType()) :
                            (HMXHttpClient.Request)params[0];
                }
                JSCallback uploadOnSuccessMetod_1 = (params.length > 1 && params[1] != null) ? (JSCallback)params[1] : null;
                JSCallback uploadOnFailureMetod_1 = (params.length > 2 && params[2] != null) ? (JSCallback)params[2] : null;
                HMXHttpClient.upload(uploadRequestMetod_1, uploadOnSuccessMetod_1, uploadOnFailureMetod_1);
                break;
        }
        return object;
    }

}
