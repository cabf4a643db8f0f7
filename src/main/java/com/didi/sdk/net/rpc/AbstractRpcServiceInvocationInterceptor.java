/*
 * Base for interceptors that keep the arguments passed to their constructor. The dispatcher passes
 * a method's plain arguments when the interceptor class declares an Object[] constructor.
 */
package com.didi.sdk.net.rpc;

/**
 * abstract invocation interceptor
 */
public abstract class AbstractRpcServiceInvocationInterceptor implements
        RpcServiceInvocationInterceptor {
    private final Object[] arguments;

    public AbstractRpcServiceInvocationInterceptor(Object... arguments) {
        // A null array becomes empty, so getArguments never returns null.
        this.arguments = arguments != null ? arguments : new Object[]{};
    }

    /**
     * @return arguments defined outside
     */
    public Object[] getArguments() {
        return arguments;
    }
}
