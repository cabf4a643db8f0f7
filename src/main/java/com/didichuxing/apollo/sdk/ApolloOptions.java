package com.didichuxing.apollo.sdk;

import android.content.Context;

import com.didichuxing.apollo.sdk.event.EventListener;

/**
 * The settings of the toggle client in one: its context, namespace, what each request carries and
 * who hears its events (null: none).
 */
public class ApolloOptions {
    private final Context mContext;
    private final String mNamespace;
    private final RequestParamsProvider mParamsProvider;
    private final EventListener mEventListener;

    public ApolloOptions(Context context, String namespace, RequestParamsProvider paramsProvider,
                         EventListener eventListener) {
        mContext = context;
        mNamespace = namespace;
        mParamsProvider = paramsProvider;
        mEventListener = eventListener;
    }

    public Context getContext() {
        return mContext;
    }

    public String getNamespace() {
        return mNamespace;
    }

    public RequestParamsProvider getParamsProvider() {
        return mParamsProvider;
    }

    public EventListener getEventListener() {
        return mEventListener;
    }
}
