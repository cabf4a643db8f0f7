package com.quavinex.blackhorse.biz.utils;

import com.didi.bike.ammox.biz.kop.HttpCallback;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.Gson;
import com.quavinex.blackhorse.biz.util.KopClient;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Sends a business request through KopClient and reports the result to an HttpCallback. The
 * reply is parsed as the request's result type; when the callback takes another type with the
 * same JSON fields (FinishOrder for FinishOrderRsp, ...), the reply is carried over into it.
 */
public final class KopHelper {

    private static final KopHelper INSTANCE = new KopHelper();
    private final Gson gson = new Gson();

    private KopHelper() {
    }

    public static KopHelper getInstance() {
        return INSTANCE;
    }

    public <T> void performRequest(Request<?> request, final HttpCallback<T> callback) {
        @SuppressWarnings("unchecked")
        Request<Object> req = (Request<Object>) request;
        KopClient.getInstance().send(req, new KopCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                callback.onSuccess(convert(result, callback));
            }

            @Override
            public void onFailure(int code, String msg) {
                callback.onFail(code, msg);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private <T> T convert(Object result, HttpCallback<T> callback) {
        Type type = resultType(callback);
        if (type == Void.class) {
            return null;
        }
        if (result == null || type == null || (type instanceof Class && ((Class<?>) type).isInstance(result))) {
            return (T) result;
        }
        return gson.fromJson(gson.toJsonTree(result), type);
    }

    private static Type resultType(HttpCallback<?> callback) {
        for (Type t : callback.getClass().getGenericInterfaces()) {
            if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == HttpCallback.class) {
                return ((ParameterizedType) t).getActualTypeArguments()[0];
            }
        }
        return null;
    }
}
