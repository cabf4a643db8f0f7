// Replacement for the push SDK's channel manager (its package came without files): told each
// time the push connection is made or lost.
package com.didi.sdk.push.manager;

public interface ConnectionListener {

    void onConnection(Result result);
}
