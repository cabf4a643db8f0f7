/*
 * Per-request state that HttpManager fills before Downgrade or the HTTP callback uses it: API,
 * product, result class, outer callback, main handler, error handler and context.
 */
package com.didi.bike.ammox.biz.kop;

import android.content.Context;

import com.didi.bike.utils.handler.MainThreadHandler;

public class KopContext<T> {
    public String api;
    public String product;
    public Class<T> type;
    public HttpCallback<T> outerCallback;
    public MainThreadHandler mainHandler;
    public ErrorHandler errorHandler;
    public Context context;
}
