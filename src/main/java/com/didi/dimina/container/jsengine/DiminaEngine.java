package com.didi.dimina.container.jsengine;

import com.didi.dimina.container.jsengine.method.JSCallback;
import com.didi.dimina.v8.V8;
import com.didi.dimina.v8.V8Array;

/**
 * {@link JSEngine} on V8: scripts run in one V8 runtime, made on first use on the calling thread
 * (a V8 runtime stays on the thread that made it); native methods get their arguments as
 * {@link DiminaArray}.
 */
public class DiminaEngine implements JSEngine {

    private V8 mV8;

    private JSExceptionCallback mExceptionCallback;

    private boolean mReleased;

    private synchronized V8 runtime() {
        if (mV8 == null && !mReleased) {
            mV8 = V8.createV8Runtime();
        }
        return mV8;
    }

    @Override
    public void registerMethod(String name, final JSCallback callback) {
        final V8 v8 = runtime();
        if (v8 == null) {
            return;
        }
        v8.registerJavaMethod(new V8.JavaMethod() {
            @Override
            public Object invoke(V8Array parameters) {
                return callback.callback(new DiminaArray(v8, parameters));
            }
        }, name);
    }

    @Override
    public void executeScript(String script, String scriptName) {
        V8 v8 = runtime();
        if (v8 == null) {
            return;
        }
        try {
            v8.executeVoidScript(script, scriptName);
        } catch (RuntimeException e) {
            JSExceptionCallback callback = mExceptionCallback;
            if (callback == null) {
                throw e;
            }
            callback.onJSException(e);
        }
    }

    @Override
    public void setExceptionCallback(JSExceptionCallback callback) {
        mExceptionCallback = callback;
    }

    @Override
    public synchronized void release() {
        mReleased = true;
        if (mV8 != null) {
            mV8.release();
            mV8 = null;
        }
    }
}
