package com.didi.sdk.net;

/**
 * The user agent of the SDK's requests: its text (toString) and the headers it adds.
 */
public interface UserAgent {

    String getHeader(String name);

    boolean containsHeader(String name);

    void setHeader(String name, String value);
}
