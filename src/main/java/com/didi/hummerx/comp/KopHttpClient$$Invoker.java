/*
 * Turns script calls on KopHttpClient into static HMXKopHttpClient post, download and upload
 * requests. Each case reads a request at index 0 and the success and failure callbacks at indexes
 * 1 and 2. It passes all three along with the Hummer context and returns null, so results arrive
 * only through the callbacks. The switch has no get case.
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
public class KopHttpClient$$Invoker extends BaseInvoker<HMXKopHttpClient> {

    @Override
    public String getName() {
        return "KopHttpClient";
    }

    @Override
    protected HMXKopHttpClient createInstance(JSValue value, Object[] args) {
        return new HMXKopHttpClient();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Object invoke(HMXKopHttpClient instance, String methodName, Object[] params) {
        Object object = null;
        // Method names other than post, download and upload send nothing and leave the result
        // null.
        switch (methodName) {
            case "post":
                HMXKopHttpClient.Request postRequestMetod_1 = null;
                // A JSON object or array string is parsed into HMXKopHttpClient.Request. Any other
                // value is cast, so it must already be a Request or null, and a null argument
                // gives a null request.
                if (params.length > 0) {
                    postRequestMetod_1 = (params[0] instanceof String &&
                            (HMGsonUtil.isJsonObject((String)params[0]) || HMGsonUtil.isJsonArray((String)params[0]))) ?
                            HMGsonUtil.fromJson((String)params[0], new TypeToken<HMXKopHttpClient.Request>(){}.getType()) :
                            (HMXKopHttpClient.Request)params[0];
                }
                // A callback that is not supplied, or is supplied as null, is passed as null.
                JSCallback postOnSuccessMetod_1 = (params.length > 1 && params[1] != null) ? (JSCallback)params[1] : null;
                JSCallback postOnFailureMetod_1 = (params.length > 2 && params[2] != null) ? (JSCallback)params[2] : null;
                HMXKopHttpClient.post(mHummerContext, postRequestMetod_1, postOnSuccessMetod_1, postOnFailureMetod_1);
                break;
            case "download":
                HMXKopHttpClient.Request downloadRequestMetod_1 = null;
                // The request is decoded the same way as for post.
                if (params.length > 0) {
                    downloadRequestMetod_1 = (params[0] instanceof String &&
                            (HMGsonUtil.isJsonObject((String)params[0]) || HMGsonUtil.isJsonArray((String)params[0]))) ?
                            HMGsonUtil.fromJson((String)params[0], new TypeToken<HMXKopHttpClient.Request>(){}.getType()) :
                            (HMXKopHttpClient.Request)params[0];
                }
                JSCallback downloadOnSuccessMetod_1 = (params.length > 1 && params[1] != null) ? (JSCallback)params[1] : null;
                JSCallback downloadOnFailureMetod_1 = (params.length > 2 && params[2] != null) ? (JSCallback)params[2] : null;
                HMXKopHttpClient.download(mHummerContext, downloadRequestMetod_1, downloadOnSuccessMetod_1, downloadOnFailureMetod_1);
                break;
            case "upload":
                HMXKopHttpClient.Request uploadRequestMetod_1 = null;
                // The request is decoded the same way again; upload differs from post only in the
                // HMXKopHttpClient method it calls.
                if (params.length > 0) {
                    uploadRequestMetod_1 = (params[0] instanceof String &&
                            (HMGsonUtil.isJsonObject((String)params[0]) || HMGsonUtil.isJsonArray((String)params[0]))) ?
                            HMGsonUtil.fromJson((String)params[0], new TypeToken<HMXKopHttpClient.Request>(){}.getType()) :
                            (HMXKopHttpClient.Request)params[0];
                }
                JSCallback uploadOnSuccessMetod_1 = (params.length > 1 && params[1] != null) ? (JSCallback)params[1] : null;
                JSCallback uploadOnFailureMetod_1 = (params.length > 2 && params[2] != null) ? (JSCallback)params[2] : null;
                HMXKopHttpClient.upload(mHummerContext, uploadRequestMetod_1, uploadOnSuccessMetod_1, uploadOnFailureMetod_1);
                break;
        }
        return object;
    }

}
