package com.didichuxing.foundation.net.rpc.http;

import java.io.IOException;

/**
 * Obfuscated twin of {@link HttpRpc}: {@code a(callback)} is enqueue; the callback gets the
 * response (an {@link HttpRpcResponse}) or the request and the failure.
 */
public interface e {

    Object a(a callback);

    interface a {
        void onSuccess(Object response);

        void onFailure(Object request, IOException e);
    }
}
