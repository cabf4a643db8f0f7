/*
 * Wraps a Handler so each dispatched message reaches the wrapped handler through handleMessage,
 * with any Exception thrown during dispatch caught and logged.
 */
package com.quavinex.blackhorse.baseservice.impl.toast;

import android.os.Handler;
import android.os.Message;

import com.didi.ride.util.LogUtils;

/**
 * 包装 Toast 内部的 Handler，捕获分发消息时抛出的异常，并把消息交给原 Handler 处理
 */
public class SafeHandlerWrapper extends Handler {
    private Handler delegate;

    public SafeHandlerWrapper(Handler delegate) {
        this.delegate = delegate;
    }

    @Override
    public void dispatchMessage(Message msg) {
        try {
            // For messages without a callback, Handler's dispatch calls handleMessage below, so
            // the delegate's work runs inside this try.
            super.dispatchMessage(msg);
        } catch (Exception e) {
            LogUtils.d("Catch system toast exception:" + e);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // With a null delegate, messages are silently dropped.
        if (delegate != null) {
            delegate.handleMessage(msg);
        }
    }
}
