// Replacement for the face base SDK's request callbacks (its package came without files): hands answers on for real.
package com.didichuxing.dfbasesdk.http;

import com.didichuxing.dfbasesdk.data.NewBaseResult;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

/**
 * An RPC callback over a {@link NewBaseResult}: hands on the data when the API answered 200, else
 * the failure with the answer's code and message (1 when the request itself failed, as the face
 * module's HttpUtils counts it).
 */
public abstract class AbsRpcCallback<T extends NewBaseResult<D>, D> implements RpcService.Callback<T> {

    public static final int CODE_NETWORK_ERROR = 1;
    public static final int CODE_SERVER_ERROR = 2;

    @Override
    public void onSuccess(T value) {
        if (value == null) {
            failure(CODE_SERVER_ERROR, "server error");
        } else if (value.isSuccess()) {
            success(value.data, value.apiCode, value.apiMsg);
        } else {
            failure(value.apiCode, value.apiMsg);
        }
    }

    @Override
    public void onFailure(IOException e) {
        failure(CODE_NETWORK_ERROR, e == null ? null : e.getMessage());
    }

    protected abstract void success(D data, int code, String msg);

    protected abstract void failure(int code, String msg);
}
