package com.didi.sdk.net.rpc;

import com.didi.sdk.net.UserAgentReference;

/**
 * service invocation handler
 */
public interface RpcServiceInvocationHandler extends UserAgentReference, Cancelable, RpcServiceProxyListener {

    /**
     *
     * @return invocation handler's description(deprecated)
     */
    @Deprecated
    String getDescription();

    /**
     *
     * @return supported schemes array
     */
    String[] getSchemes();

    /**
     * invoke target
     *
     * @param target invocation target
     * @return result
     */
    Object invokeTarget(RpcServiceInvocationTarget target) throws Throwable;
}
