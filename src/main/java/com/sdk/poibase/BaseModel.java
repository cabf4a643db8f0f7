/*
 * Creates RPC services and clients through one RpcServiceFactory built from a Context. getService
 * asks the factory for a service and returns a dynamic proxy over it, with ProxyLogService as the
 * invocation handler. getRpcClient hands back the factory's client for a URL.
 */
package com.sdk.poibase;

import android.content.Context;
import android.text.TextUtils;

import com.didichuxing.foundation.rpc.RpcClient;
import com.didichuxing.foundation.rpc.RpcRequest;
import com.didichuxing.foundation.rpc.RpcResponse;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.lang.reflect.Proxy;

public class BaseModel {

    protected RpcServiceFactory factory = null;

    public BaseModel(Context context) {
        super();
        // A null context fails fast, so factory is set whenever construction succeeds.
        if (context == null) {
            throw new IllegalArgumentException("baseModel:context空");
        }
        factory = new RpcServiceFactory(context);
    }

    /**
     * 创建服务并包装为打印日志的代理
     */
    @SuppressWarnings("unchecked")
    public <T extends RpcService> T getService(Class<T> service, String bussinessUrl) {

        RpcService rpcService = factory.newRpcService(service, bussinessUrl);
        ProxyLogService logService = new ProxyLogService(rpcService);
        // The proxy implements only the interfaces of the concrete service class; the cast to T
        // fails unless T is one of them.
        return (T) Proxy.newProxyInstance(rpcService.getClass().getClassLoader(),
                rpcService.getClass().getInterfaces(),
                logService);
    }

    public <T extends RpcClient<? extends RpcRequest, ? extends RpcResponse>> T getRpcClient(
            String bussinessUrl) {
        // An empty URL gives null, and the cast to T is unchecked.
        if (!TextUtils.isEmpty(bussinessUrl) && factory != null) {
            return (T) factory.getRpcClient(bussinessUrl);
        }
        return null;
    }

    public Context getContext() {
        return factory == null ? null : factory.getContext();
    }

}
