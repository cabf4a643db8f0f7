/*
 * Checked exception that records the timeout value passed by its thrower, with or without a detail
 * message.
 */
package com.didi.sdk.net.rpc;

/**
 * timeout exception
 */
public class RpcTimeoutException extends Exception {
	private static final long serialVersionUID = 5695271592555425305L;

	private final long mTimeout;

	public RpcTimeoutException(long timeout) {
		mTimeout = timeout;
	}

	public RpcTimeoutException(long timeout, String detailMessage) {
		super(detailMessage);

		mTimeout = timeout;
	}

	public long getTimeout() {
		return mTimeout;
	}
}
