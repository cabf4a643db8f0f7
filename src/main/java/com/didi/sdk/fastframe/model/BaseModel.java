package com.didi.sdk.fastframe.model;

import android.content.Context;

import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

/**
 * Base of the models: makes the RPC services they call, from one factory bound to the context.
 */
public class BaseModel implements IModel {

    private final Context mContext;
    private final RpcServiceFactory mFactory;

    public BaseModel(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("baseModel: context is null");
        }
        mContext = context;
        mFactory = new RpcServiceFactory(context);
    }

    public <T extends RpcService> T getService(Class<T> clazz, String url) {
        return mFactory.newRpcService(clazz, url);
    }

    public Context getContext() {
        return mContext;
    }
}
