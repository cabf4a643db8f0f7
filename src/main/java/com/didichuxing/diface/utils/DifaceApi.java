package com.didichuxing.diface.utils;

import com.didichuxing.dfbasesdk.http.AbsOkHttpCallback;
import com.didichuxing.dfbasesdk.utils.DFApi;
import com.didichuxing.dfbasesdk.utils.GsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The face module's direct posts: the parameters, with the shared extra parameters (the latest
 * value of each key) laid over them, as one JSON body to the URL.
 */
public final class DifaceApi {

    private static final Map<String, Object> EXTRA_PARAMS = new HashMap<>();

    private DifaceApi() {
    }

    public static synchronized void addExtraParam(String key, Object value) {
        EXTRA_PARAMS.put(key, value);
    }

    public static <T> void postNew(String url, Map<String, Object> params, AbsOkHttpCallback<T> callback) {
        Map<String, Object> body = new HashMap<>();
        if (params != null) {
            body.putAll(params);
        }
        synchronized (DifaceApi.class) {
            body.putAll(EXTRA_PARAMS);
        }
        DFApi.postWithoutEnv(url, GsonUtils.toJson(body), callback);
    }
}
