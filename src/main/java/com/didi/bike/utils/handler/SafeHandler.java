/*
 * A Handler that keeps its target only through a weak reference and drops every message dispatched
 * after that target has been garbage collected.
 */
package com.didi.bike.utils.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * handler弱引用，解决内存泄露
 */

public class SafeHandler<T extends Object> extends Handler{
    private WeakReference<T> target;

    public SafeHandler(T target) {
        this.target = new WeakReference<T>(target);
    }

    public SafeHandler(T target, Looper looper) {
        super(looper);
        this.target = new WeakReference<T>(target);
    }

    @Override
    public void dispatchMessage(Message msg) {
        // Dropped messages are discarded, not requeued or handed to another handler.
        if (target.get() != null) {
            super.dispatchMessage(msg);
        }
    }

    protected T getTarget() {
        return target.get();
    }
}
