package com.didi.sdk.net;

/**
 * No request handler is registered for the scheme of a service's url.
 */
public class UnsupportedSchemeException extends RuntimeException {

    public UnsupportedSchemeException(String scheme) {
        super("unsupported scheme: " + scheme);
    }
}
