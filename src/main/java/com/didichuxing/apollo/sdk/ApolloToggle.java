package com.didichuxing.apollo.sdk;

/**
 * Another name of a toggle, as {@link Apollo#getToggle} gives it ({@link Toggle}).
 */
public interface ApolloToggle {
    boolean isEnabled();

    ApolloExperiment getExperiment();
}
