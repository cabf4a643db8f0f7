package com.didi.didipay.linked;

/**
 * One action of a fallback chain: false from canHandle means this action takes over (handle runs
 * and the chain stops); true passes on to the next action.
 */
public interface DemotionChain {

    boolean canHandle();

    void handle();
}
