package com.didichuxing.foundation.net.http;

/**
 * One header of a request or a response.
 */
public interface HttpHeader {
    String getName();

    String getValue();
}
