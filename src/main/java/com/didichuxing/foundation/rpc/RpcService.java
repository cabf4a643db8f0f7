package com.didichuxing.foundation.rpc;

import java.io.IOException;

/**
 * An interface whose methods are remote calls; {@link RpcServiceFactory} makes its instances.
 */
public interface RpcService {

    interface Callback<T> {
        void onSuccess(T value);

        void onFailure(IOException e);
    }

    interface RpcCallback<T> extends Callback<T> {
    }
}
