package com.didi.sdk.net.rpc.spi;

import android.content.Context;

import com.didi.sdk.net.rpc.RpcServiceInvocationHandler;

/**
 * 创建service代理类工厂
 */
public interface RpcServiceInvocationHandlerFactory {

    /**
     * 创建proxy handler工厂方法
     * @return 自定义 RpcServiceInvocationHandler instance
     */
    RpcServiceInvocationHandler createHandler(Context context);

}
