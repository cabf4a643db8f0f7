package com.didichuxing.foundation.net;

/**
 * A url whose scheme no client of the factory serves.
 */
public class UnsupportedSchemeException extends IllegalArgumentException {

    public UnsupportedSchemeException(String scheme) {
        super("unsupported scheme " + scheme);
    }
}
