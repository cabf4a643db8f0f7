/*
 * Callback whose tagged success and failure methods fall through to the deprecated untagged ones,
 * so subclasses may override either form.
 */
package com.didi.sdk.net.rpc;

import com.didi.sdk.reflect.TypeOf;

/**
 * asynchronous callback advanced encapsulation
 */
public abstract class RpcCallback<T> extends TypeOf<T> {
	
	public void onSuccess(Object tag, T response) {
		onSuccess(response);
	}
	
	public void onFailure(Object tag, Throwable error) {
		onFailure(error);
	}
	
	@Deprecated
	public void onSuccess(T response) {}
	
	@Deprecated
	public void onFailure(Throwable error) {}
}
