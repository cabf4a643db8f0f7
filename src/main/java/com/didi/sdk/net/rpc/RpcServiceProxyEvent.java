/*
 * Event sent to a scheme's handler when a service proxy is created. It carries the proxy as its
 * source and the URI the proxy is bound to.
 */
package com.didi.sdk.net.rpc;

import android.net.Uri;

import java.util.EventObject;

/**
 * service proxy event
 */
public class RpcServiceProxyEvent extends EventObject {
	private static final long serialVersionUID = -4518986708263593980L;

	private final Uri mUri;
	
	@Override
	public Object getSource() {
		return getService();
	}

	public RpcServiceProxyEvent(RpcService serv, Uri uri) {
		super(serv);
		
		mUri = uri;
	}
	
	public Uri getUri() {
		return mUri;
	}
	
	public RpcService getService() {
		return (RpcService) super.getSource();
	}

}
