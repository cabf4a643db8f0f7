package com.didichuxing.foundation.net.rpc.http;

import com.didichuxing.foundation.util.FoundationFactory;

/**
 * Listed by the SPI registry under {@link FoundationFactory}; the HTTP RPC defaults live in
 * {@link HttpRpcClient}.
 */
public class HttpRpcDefaults implements FoundationFactory {
}
