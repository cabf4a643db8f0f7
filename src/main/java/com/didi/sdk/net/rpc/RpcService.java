package com.didi.sdk.net.rpc;

/**
 * Marks an interface whose methods {@link RpcServiceFactory} turns into requests.
 */
public interface RpcService {
}
