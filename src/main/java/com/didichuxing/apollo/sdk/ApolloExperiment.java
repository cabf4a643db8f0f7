package com.didichuxing.apollo.sdk;

/**
 * Another name of a toggle's experiment ({@link Experiment}).
 */
public interface ApolloExperiment {
    <T> T getParam(String key, T defaultValue);
}
