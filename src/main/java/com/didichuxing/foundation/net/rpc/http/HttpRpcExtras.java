package com.didichuxing.foundation.net.rpc.http;

import com.didichuxing.foundation.util.FoundationFactory;

/**
 * Listed by the SPI registry under {@link FoundationFactory}; the HTTP RPC extras (headers,
 * interceptors) are set through {@link HttpRpcClient}'s builder.
 */
public class HttpRpcExtras implements FoundationFactory {
}
