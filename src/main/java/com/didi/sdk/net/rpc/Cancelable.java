/*
 * Cancels work tied to a tag; proxies forward it to the scheme's handler.
 */
package com.didi.sdk.net.rpc;

/**
 * cancel interface
 */
public interface Cancelable {
    void cancel(Object tag);
}
