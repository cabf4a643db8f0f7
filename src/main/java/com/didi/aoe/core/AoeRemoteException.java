package com.didi.aoe.core;

/**
 * A model runtime (interpreter) call that failed.
 */
public class AoeRemoteException extends Exception {

    public AoeRemoteException(String message) {
        super(message);
    }

    public AoeRemoteException(String message, Throwable cause) {
        super(message, cause);
    }
}
