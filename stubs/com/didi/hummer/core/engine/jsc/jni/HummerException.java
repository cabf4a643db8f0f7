// Replacement for the exception hub of Hummer's JS engine (the engine is a host, see the README):
// the exception callbacks of each script context, and the hand-on of a script exception to the
// callback of its context.
package com.didi.hummer.core.engine.jsc.jni;

import com.didi.hummer.core.engine.JSContext;
import com.didi.hummer.core.exception.ExceptionCallback;

import java.util.Map;
import java.util.WeakHashMap;

public class HummerException extends Exception {

    private static final Map<JSContext, ExceptionCallback> CALLBACKS = new WeakHashMap<>();

    public HummerException(String message) {
        super(message);
    }

    public static synchronized void addJSContextExceptionCallback(JSContext context, ExceptionCallback callback) {
        CALLBACKS.put(context, callback);
    }

    public static synchronized void removeJSContextExceptionCallback(JSContext context) {
        CALLBACKS.remove(context);
    }

    /**
     * Hands a script exception of context to its callback; false when it has none.
     */
    public static boolean dispatch(JSContext context, String message) {
        ExceptionCallback callback;
        synchronized (HummerException.class) {
            callback = CALLBACKS.get(context);
        }
        if (callback == null) {
            return false;
        }
        callback.onException(new HummerException(message));
        return true;
    }
}
