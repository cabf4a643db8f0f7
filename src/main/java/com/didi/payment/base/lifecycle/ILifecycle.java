package com.didi.payment.base.lifecycle;

/**
 * A Hummer page's life as its host view reports it, from its creation on.
 */
public interface ILifecycle extends PageLifecycle {

    void didCreated();
}
