/*
 * Represents a failed parse: it holds the exception and rethrows it when called, so parse can
 * return a Callable instead of throwing. The Callback variant wraps the exception because that
 * signature declares no checked exception.
 */
package com.didi.bike.ammox.tech.router;

import android.content.Context;

/**
 * 被用来报告异常
 */
public final class ExceptionCallable implements Callable<Void> {

    private final Exception mCause;

    private final String mMessage;

    ExceptionCallable(Exception cause) {
        this(cause, cause.getMessage());
    }

    ExceptionCallable(Exception cause, String message) {
        this.mCause = cause;
        this.mMessage = message;
    }

    public Exception getCause() {
        return mCause;
    }

    public String getMessage() {
        return mMessage;
    }

    @Override
    public Void call(Context context) throws Exception {
        throw mCause;
    }

    @Override
    public Void call(Context context, Callback callback) {
        throw new RuntimeException(mCause);
    }
}
