package com.didichuxing.foundation.net.http;

/**
 * One header of a request or a response.
 */
public interface HttpHeader extends g {
    String getName();

    String getValue();

    @Override
    default String a() {
        return getName();
    }

    @Override
    default String b() {
        return getValue();
    }
}
