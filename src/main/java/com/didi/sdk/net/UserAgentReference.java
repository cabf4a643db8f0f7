package com.didi.sdk.net;

/**
 * Has a user agent for its requests.
 */
public interface UserAgentReference {

    UserAgent getUserAgent();
}
