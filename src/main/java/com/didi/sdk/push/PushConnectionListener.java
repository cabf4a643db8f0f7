package com.didi.sdk.push;

/**
 * Told each time the push connection is made or lost: code 0 of the result is a working
 * connection, any other code the reason it failed.
 */
public interface PushConnectionListener {

    void onConnection(PushConnResult result);
}
