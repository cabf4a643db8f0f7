/*
 * Per-request values that HttpManager fills in and that Downgrade and KopCallback read to parse,
 * report and deliver results.
 */
package com.didi.bike.kop;

import android.content.Context;

import com.didi.bike.utils.handler.MainThreadHandler;

public class KopContext<T> {

    public String api;
    public Context context;
    public Class<T> type;
    public HttpCallback<T> outerCallback;
    public MainThreadHandler mainHandler;
    public ErrorHandler errorHandler;
    public String product;
}
