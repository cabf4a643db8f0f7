package com.didi.sdk.address;

/**
 * An address request that cannot be made: a parameter is missing or wrong.
 */
public class AddressException extends Exception {

    public AddressException(String message) {
        super(message);
    }
}
