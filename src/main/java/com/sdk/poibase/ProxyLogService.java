/*
 * Invocation handler for a dynamic proxy; it passes each call on to the object it wraps.
 */
package com.sdk.poibase;

import com.didichuxing.foundation.rpc.RpcService;
import com.google.gson.Gson;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * 代理拦截器
 */
public class ProxyLogService implements InvocationHandler
{
    /**
     * The target that receives every proxied call.
     */
    private Object sub;

    public ProxyLogService(Object object)
    {
        this.sub = object;
    }

    @Override
    public Object invoke(Object object, Method method, Object[] objects) throws Throwable
    {
        // The same method is called on the target with the same arguments. Its return value is
        // discarded, and the proxy call always returns null.
        method.invoke(this.sub, objects);
        return null;
    }

    /**
     * 本方法仅Debug展示
     */
    private void showParamsLog(Method method, Object[] args)
    {
        if (null != method)
        {
            method.getName();
        }
        int length = null == args ? 0 : args.length;

        if (length > 0)
        {
            new Gson();
            for (int i = 0; i < length; i++)
            {
                if (null != args[i])
                {
                    boolean isRPCCallback = args[i] instanceof RpcService.Callback;
                }
            }
        }
    }
}
