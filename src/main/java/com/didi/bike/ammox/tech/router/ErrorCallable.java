/*
 * Route callable that only reports a failure: it holds an exception captured while resolving a
 * route and raises it from both call forms, never running a route method.
 */
package com.didi.bike.ammox.tech.router;

import android.content.Context;

public final class ErrorCallable implements RouteCallable<Void> {
    private final Exception exception;
    private final String    message;

    ErrorCallable(Exception exception) {
        this(exception, exception.getMessage());
    }

    ErrorCallable(Exception exception, String message) {
        this.exception = exception;
        this.message = message;
    }

    @Override
    public Void call(Context context) throws Exception {
        throw exception;
    }

    @Override
    public Void call(Context context, RouteCallback callback) {
        // Wrapped because this overload declares no checked exceptions.
        throw new RuntimeException(exception);
    }
}
