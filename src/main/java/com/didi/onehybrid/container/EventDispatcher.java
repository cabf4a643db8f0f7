package com.didi.onehybrid.container;

/**
 * Hands a page event, keyed by a target name, to whoever listens in the host page.
 */
public interface EventDispatcher {
    void dispatch(String target, Object... value);
}
