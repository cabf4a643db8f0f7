package com.didichuxing.foundation.rpc;

import java.io.IOException;

/**
 * The answer to an {@link RpcRequest}.
 */
public interface RpcResponse {
    boolean isSuccessful();

    /**
     * The answer read as its request's service method returns it (an IOException when the answer
     * is not successful or can't be read).
     */
    Object getContent() throws IOException;
}
