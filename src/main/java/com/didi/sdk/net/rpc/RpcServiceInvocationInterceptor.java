package com.didi.sdk.net.rpc;

/**
 * invocation interceptor
 * Annotation @Interception can specify the interceptors to a service method
 */
public interface RpcServiceInvocationInterceptor {
    /**
     * intercept invocation target
     *
     * @param target the target will be intercepted
     * @return continue interception? return true to jump to next
     */
    boolean intercept(RpcServiceInvocationTarget target);
}
