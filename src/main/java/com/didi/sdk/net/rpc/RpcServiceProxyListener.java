package com.didi.sdk.net.rpc;

/**
 * service proxy listener
 */
public interface RpcServiceProxyListener {
	/**
	 * Called once for each proxy that createService builds for the handler's scheme.
	 */
	void onProxyEvent(RpcServiceProxyEvent event);
}
