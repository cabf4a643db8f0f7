/*
 * Pairs one call's target with the handler chosen for its scheme. The dispatcher builds one per
 * proxied call and runs interceptors on the target, then calls proceed, which hands the target to
 * the handler's invokeTarget. The request and response objects hold a back reference to this
 * invocation.
 */
package com.didi.sdk.net.rpc;

/**
 * invocation
 */
public class RpcServiceInvocation {
    private final RpcServiceInvocationTarget target;

    private final RpcServiceRequest request;
    private final RpcServiceResponse response;

    private final RpcServiceInvocationHandler handler;

    RpcServiceInvocation(RpcServiceInvocationTarget target,
                         RpcServiceInvocationHandler handler) {
        this.target = target;
        this.handler = handler;

        this.request = new RpcServiceRequest(this);
        this.response = new RpcServiceResponse(this);
    }

    public RpcServiceInvocationTarget getTarget() {
        return target;
    }

    public RpcServiceRequest getRequest() {
        return request;
    }

    public RpcServiceResponse getResponse() {
        return response;
    }

    /**
     * execute to invoke handler
     *
     * @return returns the execution result of handler
     * @throws Throwable throws the throwable from handler
     */
    public Object proceed() throws Throwable {
        return handler.invokeTarget(target);
    }
}
