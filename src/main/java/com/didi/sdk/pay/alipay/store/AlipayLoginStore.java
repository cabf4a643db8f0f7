/*
 * Deprecated client that asks the pay gateway for Alipay login data. The constructor gets the
 * shared pay RPC factory and binds an AlipayLoginService proxy to BASE_URL. fetchLoginInfo wraps
 * the uid in a parameter map and sends it as a GET. The Gson-decoded AlipayLoginInfo arrives on
 * the given callback.
 */
package com.didi.sdk.pay.alipay.store;

import android.content.Context;

import com.didi.sdk.pay.alipay.model.AlipayLoginInfo;
import com.didi.sdk.pay.base.PayRpcServiceFactory;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Get;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取支付宝登录信息
 */
@Deprecated
public class AlipayLoginStore {

    /**
     * Mutable and public, but read only in the constructor, so a change affects only stores
     * created afterwards.
     */
    public static String BASE_URL = "https://gateway.example";

    private final RpcServiceFactory mFactory;

    private final AlipayLoginService mService;

    private static AlipayLoginStore sInstance;

    private static Context mContext = null;

    /**
     * Each instance builds its own service proxy; the static sInstance field is not filled in
     * here.
     */
    public AlipayLoginStore(Context context) {
        mFactory = PayRpcServiceFactory.getRpcServiceFactory(context);
        mService = mFactory.newRpcService(AlipayLoginService.class, BASE_URL);
    }

    /**
     * A null uid is still put into the map; the callback gets either the parsed result or the
     * failure from the RPC layer.
     */
    public void fetchLoginInfo(String uid, RpcService.Callback<AlipayLoginInfo> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        mService.fetchLoginInfo(params, callback);
    }

    public interface AlipayLoginService extends RpcService {

        /**
         * Resolves to BASE_URL plus alipay/login_prepare. The params map is sent as the query
         * parameters. The response is parsed with Gson, and the callback runs on the main thread.
         */
        @Serialization(GsonSerializer.class)
        @Deserialization(GsonDeserializer.class)
        @Path("alipay/login_prepare")
        @Get
        Object fetchLoginInfo(
                @QueryParameter("") Map<String, Object> params,
                @TargetThread(ThreadType.MAIN) Callback<AlipayLoginInfo> callback);

    }
}
