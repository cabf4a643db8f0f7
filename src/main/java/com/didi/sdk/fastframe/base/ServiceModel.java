/*
 * Base model that builds an RpcServiceFactory from a required non-null Context. It hands out RPC
 * services wrapped in a ServiceInvocationHandler proxy and looks up clients by a name string;
 * getContext asks the same factory for its Context.
 */
package com.didi.sdk.fastframe.base;

import android.content.Context;
import android.text.TextUtils;

import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcClient;
import com.didichuxing.foundation.rpc.RpcRequest;
import com.didichuxing.foundation.rpc.RpcResponse;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

public class ServiceModel implements ModelMarker {

    protected RpcServiceFactory factory = null;

    public ServiceModel(Context context){
        if(context == null){
            throw new IllegalArgumentException("baseModel:context空");
        }
        factory = new RpcServiceFactory(context);
    }

    public <T extends RpcService> T getService(Class<T> clazz, String url) {
        RpcService service =  factory.newRpcService(clazz, url);
        //如果使用getService，就用InvocationHandler包一层
        InvocationHandler invocationHandler = new ServiceInvocationHandler(service);
        // The proxy implements only the interfaces of the concrete service class, so the unchecked
        // cast to T holds only when T is one of those interfaces.
        return (T) Proxy.newProxyInstance(service.getClass().getClassLoader(),service.getClass().getInterfaces(), invocationHandler);
    }

    public <T extends RpcClient<? extends RpcRequest, ? extends RpcResponse>> T getRpcClient(String clazz) {
        // A null or empty name returns null without consulting the factory.
        if(!TextUtils.isEmpty(clazz) && factory != null){
            return factory.a(clazz);
        }else{
            return null;
        }
    }


    public Context getContext(){
        // factory is protected and can be set to null by a subclass, in which case getContext
        // returns null.
        if(factory == null){
            return null;
        }else{
            return factory.getContext();
        }
    }


}
