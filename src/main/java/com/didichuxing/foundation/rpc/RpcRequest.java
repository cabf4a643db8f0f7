package com.didichuxing.foundation.rpc;

import java.lang.reflect.Method;

/**
 * A request that an {@link RpcClient} sends.
 */
public interface RpcRequest {
    String getUrl();

    /**
     * Builds the request of one call of a service method: its URL, query, body and headers come
     * from the method's annotations and arguments, below the service's base URL.
     */
    interface Builder {
        Builder setUrl(String url);

        Builder setRpcClient(RpcClient client);

        Builder setRpcService(Class<? extends RpcService> service, Method method, Object[] args);

        RpcRequest build();
    }
}
