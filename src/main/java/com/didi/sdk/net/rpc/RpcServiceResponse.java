/*
 * Gives the response side of an invocation a link back to the invocation that created it.
 */
package com.didi.sdk.net.rpc;

/**
 * response object
 */
public class RpcServiceResponse {
	private final RpcServiceInvocation invocation;

	RpcServiceResponse(RpcServiceInvocation invocation) {
		this.invocation = invocation;
	}

	public RpcServiceInvocation getInvocation() {
		return invocation;
	}
}
