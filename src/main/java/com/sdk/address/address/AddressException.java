package com.sdk.address.address;

/**
 * An address request that cannot be made, under the address pages' package: the same as
 * {@link com.didi.sdk.address.AddressException}.
 */
public class AddressException extends com.didi.sdk.address.AddressException {

    public AddressException(String message) {
        super(message);
    }
}
