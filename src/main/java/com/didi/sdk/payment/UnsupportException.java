package com.didi.sdk.payment;

/**
 * Thrown when a pay channel can't be used on this device (its app missing or too old); the
 * message is the text shown to the user.
 */
public class UnsupportException extends Exception {

    public UnsupportException(String message) {
        super(message);
    }
}
