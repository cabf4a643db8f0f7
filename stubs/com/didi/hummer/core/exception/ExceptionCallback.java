// Replacement for the exception hook of Hummer's JS engine: the app is told of each script
// exception that the engine (a host, see the README) reports.
package com.didi.hummer.core.exception;

public interface ExceptionCallback {

    void onException(Exception e);
}
