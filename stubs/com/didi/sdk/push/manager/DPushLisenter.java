// Replacement for the push SDK's channel manager (its package came without files): a listener to
// the messages of one topic on one channel.
package com.didi.sdk.push.manager;

public interface DPushLisenter {

    DPushType pushType();

    /** The topic, as the number of the app push payload type. */
    String topic();

    void pushBody(DPushBody body);
}
