/*
 * Gives the request side of an invocation a link back to the invocation that created it.
 */
package com.didi.sdk.net.rpc;

/**
 * request object
 */
public class RpcServiceRequest {
	private final RpcServiceInvocation invocation;

	RpcServiceRequest(RpcServiceInvocation invocation) {
		this.invocation = invocation;
	}

	public RpcServiceInvocation getInvocation() {
		return invocation;
	}
}
