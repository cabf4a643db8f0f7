package com.didi.payment.base.push;

/**
 * Holds a subscription to a pay push topic (PayPushManager.registerListener); the push service
 * hands the topic's messages to it.
 */
public interface PushListener {

    /** A message on the subscribed topic; a listener that only holds the subscription ignores it. */
    default void onPush(String topic, byte[] data) {
    }
}
